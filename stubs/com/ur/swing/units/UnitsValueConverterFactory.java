// Stand-in for the host program's UnitsValueConverterFactory.
package com.ur.swing.units;

import com.ur.domain.Settings;
import com.ur.math.Force;
import com.ur.math.Length;
import com.ur.math.Momentum;
import com.ur.math.Power;
import com.ur.math.Speed;
import com.ur.math.Time;
import com.ur.swing.units.ValueConverter.DoubleConverter;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.function.DoubleFunction;
import java.util.function.ToDoubleFunction;

/**
 * Converters between a typed quantity and the text of a number field. Without an argument they
 * follow the user's unit system; with siUnits true they show SI units.
 */
public final class UnitsValueConverterFactory {

    private static final String SI_FORMAT = "0.###";

    private UnitsValueConverterFactory() {
    }

    public static ValueConverter<String, Power> getPowerConverter() {
        return getPowerConverter(false);
    }

    public static ValueConverter<String, Power> getPowerConverter(boolean siUnits) {
        return new QuantityConverter<Power>(Units.getWattConverter(), siUnits ? SI_FORMAT : "0",
                value -> Power.from(value, Power.Unit.SI), power -> power.getIn(Power.Unit.SI));
    }

    public static ValueConverter<String, Momentum> getMomentumConverter() {
        return getMomentumConverter(false);
    }

    public static ValueConverter<String, Momentum> getMomentumConverter(boolean siUnits) {
        UnitsConverter units = siUnits ? Units.getKgMsConverterSI() : Units.getKgMsConverter();
        String pattern = siUnits ? SI_FORMAT : isUS() ? "0" : "0.0";
        return new QuantityConverter<Momentum>(units, pattern,
                value -> Momentum.create(value, Momentum.Unit.SI), momentum -> momentum.getIn(Momentum.Unit.SI));
    }

    public static ValueConverter<String, Time> getTimeConverter() {
        return getTimeConverter(false);
    }

    public static ValueConverter<String, Time> getTimeConverter(boolean siUnits) {
        UnitsConverter units = siUnits ? new UnitsConverter("s", 1.0) : Units.getTimeConverter();
        return new QuantityConverter<Time>(units, siUnits ? SI_FORMAT : "0",
                value -> Time.from(value, Time.Unit.SI), time -> time.getIn(Time.Unit.SI));
    }

    public static ValueConverter<String, Length> getLengthConverter() {
        return getLengthConverter(false);
    }

    public static ValueConverter<String, Length> getLengthConverter(boolean siUnits) {
        UnitsConverter units = siUnits ? new UnitsConverter("m", 1.0) : Units.getMetersConverter();
        String pattern = siUnits ? SI_FORMAT : isUS() ? "0.###" : "0.#";
        return new QuantityConverter<Length>(units, pattern,
                value -> Length.from(value, Length.Unit.SI), length -> length.getIn(Length.Unit.SI));
    }

    public static ValueConverter<String, Speed> getSpeedConverter() {
        return getSpeedConverter(false);
    }

    public static ValueConverter<String, Speed> getSpeedConverter(boolean siUnits) {
        UnitsConverter units = siUnits ? Units.getMetersPerSecondConverterSI() : Units.getMmPerSecondConverter();
        String pattern = siUnits ? SI_FORMAT : isUS() ? "0.00" : "0";
        return new QuantityConverter<Speed>(units, pattern,
                value -> Speed.from(value, Speed.Unit.SI), speed -> speed.getIn(Speed.Unit.SI));
    }

    public static ValueConverter<String, Force> getForceConverter() {
        return getForceConverter(false);
    }

    public static ValueConverter<String, Force> getForceConverter(boolean siUnits) {
        UnitsConverter units = siUnits ? Units.getNewtonsConverterSI() : Units.getNewtonsConverter();
        String pattern = siUnits ? SI_FORMAT : isUS() ? "0.00" : "0.0";
        return new QuantityConverter<Force>(units, pattern,
                value -> Force.from(value, Force.Unit.SI), force -> force.getIn(Force.Unit.SI));
    }

    private static boolean isUS() {
        return Settings.getUnits().isUS();
    }

    /**
     * Shows a quantity as a formatted number in the converter's unit and makes a quantity from
     * such text.
     */
    private static final class QuantityConverter<T> implements ValueConverter<String, T> {
        private final DoubleConverter numbers;
        private final DoubleFunction<T> fromSI;
        private final ToDoubleFunction<T> toSI;

        QuantityConverter(UnitsConverter units, String pattern, DoubleFunction<T> fromSI, ToDoubleFunction<T> toSI) {
            this.numbers = new DoubleConverter(units, new DecimalFormat(pattern));
            this.fromSI = fromSI;
            this.toSI = toSI;
        }

        /** Throws NumberFormatException when the text is not a number. */
        @Override
        public T fromGui(String guiValue) {
            return fromSI.apply(numbers.fromGui(guiValue));
        }

        @Override
        public String fromModel(T modelValue) {
            return numbers.fromModel(toSI.applyAsDouble(modelValue));
        }

        @Override
        public Format getFormat() {
            return numbers.getFormat();
        }

        @Override
        public String getUnit() {
            return numbers.getUnit();
        }
    }
}
