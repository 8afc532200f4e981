// Stand-in for the host program's Binder.
package com.ur.injection;

import com.google.inject.BindingAnnotation;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.MapBinder;
import com.google.inject.multibindings.Multibinder;

import java.lang.annotation.Annotation;

import javax.inject.Provider;
import javax.inject.Qualifier;

/**
 * The plug-ins' view of the host injector's binder. Extension points are Guice set bindings
 * (inject Set of the extension point), keyed extension points are map bindings (inject Map of key
 * to extension point).
 */
public class Binder {

    private final com.google.inject.Binder binder;

    public Binder(com.google.inject.Binder binder) {
        this.binder = binder;
    }

    public <T> void bindClass(Class<T> type, Class<? extends T> implementation) {
        binder.bind(type).to(implementation);
    }

    public <T> void bindInstance(Class<T> type, T instance) {
        binder.bind(type).toInstance(instance);
    }

    public <T> void bindInstanceWithQualifier(Class<T> type, T instance, Class<? extends Annotation> qualifier) {
        binder.bind(Key.get(type, qualifier)).toInstance(instance);
    }

    /**
     * A provider class carrying a qualifier annotation (such as a Source) is bound under that
     * same qualifier.
     */
    public <T> void bindProvider(Class<T> type, Class<? extends Provider<? extends T>> providerClass) {
        bindProvider(TypeLiteral.get(type), providerClass);
    }

    public <T> void bindProvider(TypeLiteral<T> type, Class<? extends Provider<? extends T>> providerClass) {
        Annotation qualifier = qualifierOf(providerClass);
        Key<T> key = qualifier == null ? Key.get(type) : Key.get(type, qualifier);
        binder.bind(key).toProvider(providerClass);
    }

    public <T> void bindProvider(Class<T> type, Provider<? extends T> provider) {
        binder.bind(type).toProvider(provider);
    }

    public <T> void bindToExtensionPoint(Class<T> extensionPoint, Class<? extends T> implementation) {
        Multibinder.newSetBinder(binder, extensionPoint).permitDuplicates().addBinding().to(implementation);
    }

    public <T> void bindToExtensionPoint(Class<T> extensionPoint, T instance) {
        Multibinder.newSetBinder(binder, extensionPoint).permitDuplicates().addBinding().toInstance(instance);
    }

    public <K, T> void bindKeyToExtensionPoint(K key, Class<T> extensionPoint, Class<? extends T> implementation) {
        MapBinder.newMapBinder(binder, keyType(key), extensionPoint).addBinding(key).to(implementation);
    }

    @SuppressWarnings("unchecked")
    private static <K> Class<K> keyType(K key) {
        // An enum constant with a body has its own subclass; the map is keyed by the enum type.
        return (Class<K>) (key instanceof Enum ? ((Enum<?>) key).getDeclaringClass() : key.getClass());
    }

    private static Annotation qualifierOf(Class<?> providerClass) {
        for (Annotation each : providerClass.getAnnotations()) {
            Class<? extends Annotation> type = each.annotationType();
            if (type.isAnnotationPresent(Qualifier.class) || type.isAnnotationPresent(BindingAnnotation.class)) {
                return each;
            }
        }
        return null;
    }
}
