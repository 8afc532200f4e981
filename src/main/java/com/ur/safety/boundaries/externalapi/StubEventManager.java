/*
 * Keeps listeners in memory per event type and delivers events synchronously, in registration
 * order, on the calling thread. Weak registration is treated as strong. Disposing any subscription
 * removes every listener of that type, not only its own.
 */
package com.ur.safety.boundaries.externalapi;

import com.ur.util.event.EventManager;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.event.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StubEventManager implements EventManager{

    private HashMap<Object, List<Object>> listeners = new HashMap<Object, List<Object>>();


    @Override
    public <T> Subscription addWeakListener( Object owner, Class<T> type, T listener ){
        // The owner is ignored, so the listener is held just as a strong one would be.
        return addStrongListener(type,listener);
    }

    @Override
    public <T> Subscription addStrongListener( final Class<T> type, T listener ){


        if(!listeners.containsKey( type ) )
        {
            listeners.put( type ,new ArrayList<Object>() );
        }
        listeners.get( type ).add( listener );

        return new Subscription() {
            @Override
            public void dispose(){
                listeners.remove( type );
            }
        };
    }

    public <T> Subscription addVeto( Class<T> type )
    {
        return null;
    }


    @Override
    public <T> void fireEvent( Class<T> type, NotificationStrategy<T> notifier ){

         // Firing a type that has no listeners does nothing.
         List<T> toNotify = (List<T>) listeners.get( type );
        if(toNotify != null) {
        for( T each : toNotify ) {
            notifier.notify( each );
        }
        }
    }
}
