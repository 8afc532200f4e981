/*
 * Holds the safety I/O assignment: for each safety input and output function, the pair of pins
 * (channels A and B) wired to it. Pairs live in two arrays indexed by enum ordinal. setInput and
 * setOutput first reset any slot whose pair contains the new pair's A pin, then store the pair and
 * fire a PropertyChangeEvent through the shared change support. IOPair is the immutable pin-pair
 * value, and 0xff on both pins means unassigned. The nested enums supply property names, the
 * persisted order and the functions offered in the input dropdown.
 */
package com.ur.safety.io;

import com.ur.bean.PropertyChangeSite;
import com.ur.bean.URPropertyChangeSupport;
import com.ur.lang.EqualsBuilder;
import com.ur.lang.EqualsUtil;
import com.ur.lang.HashCodeBuilder;
import com.ur.safety.SafetySetupComponent;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.version.SafetyControlBoardVersionSite;
import com.ur.util.logging.Log;

import gui.tools.URMath;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public final class SafetyIOConfiguration implements PropertyChangeSite,
                                                    SafetySetupComponent {
                                                

    /**
     * Declaration order matters: ordinals index the inputs array, valuesToPersist iterates in this
     * order, and UNASSIGNED must stay first because internalRemovePair returns 0 when nothing
     * matches, which maps back to UNASSIGNED.
     */
    public static enum InputFunction {
        UNASSIGNED("unassigned"),
        EMERGENCY_STOP("emergencyStopInput"),
        REDUCED_MODE("reducedModeInput"),
        SAFEGUARD_STOP_RESET("safeguardStopResetInput"),
        THREE_POSITION_ENABLING_INPUT("threePositionEnablingInput"),
        OPERATIONAL_MODE_INPUT("operationalModeInput");

        private final String property;

        private InputFunction(String property) {
            this.property = property;
        }

        /**
         * Returns base names in declaration order, the UNASSIGNED entry included.
         */
        public static String[] getPropertyNames() {
            List<String> names = new ArrayList<String>();
            for (InputFunction each : values()) {
                names.add(each.getProperty());
            }
            return names.toArray(new String[0]);
        }

        public String getProperty() {
            return property;
        }
        
        public String getPropertyForA() {
          return property+"A";
        }
        
        public String getPropertyForB() {
          return property+"B";
        }
        
        /**
         * Three-position enabling and operational mode inputs exist only from checksum version
         * 3.2; on older versions this returns false, and the parser then reads no bytes for them.
         */
        public boolean isSupported(final ChecksumVersion version) {
          switch(this) {
            case OPERATIONAL_MODE_INPUT:
            case THREE_POSITION_ENABLING_INPUT:
              return version.atLeast(ChecksumVersion.VERSION_3_2);
            default:
              return true;
              
          }
        }
        
        /**
         * Example: a board with three-position support and an unassigned enabling pair yields
         * every function except OPERATIONAL_MODE_INPUT. A board without that support loses both
         * THREE_POSITION_ENABLING_INPUT and OPERATIONAL_MODE_INPUT. The array comes out in ordinal
         * order because EnumSet iterates that way.
         */
        public static InputFunction[] getSafetyInputDropdownOptions(SafetyControlBoardVersionSite controlBoardVersionSite, SafetyIOConfiguration safetyIOConfiguration) {
          Set<InputFunction> inputFunctions = EnumSet.allOf(InputFunction.class); 
          if (!controlBoardVersionSite.getSafetyFeatureSupport().supportsThreePositionSwitch()) {
            inputFunctions.remove(THREE_POSITION_ENABLING_INPUT);
            inputFunctions.remove(OPERATIONAL_MODE_INPUT);
          } else if (safetyIOConfiguration.getThreePositionEnablingInputs().isUnassigned()){
            inputFunctions.remove(OPERATIONAL_MODE_INPUT);
          }
          return inputFunctions.toArray(new InputFunction[0]);
        }
          
        /**
         * EnumSet iterates in ordinal order, so the result is declaration order without
         * UNASSIGNED. The parser reads stream bytes in exactly this order. A new mutable set is
         * built on each call.
         */
        public static Set<InputFunction> valuesToPersist() {
          Set<InputFunction> values = EnumSet.allOf(InputFunction.class);
          values.remove(UNASSIGNED);
          return values;
        }
    }

    /**
     * Same layout as InputFunction: ordinals index the outputs array, and UNASSIGNED is first so a
     * failed removal maps to it.
     */
    public static enum OutputFunction {
        UNASSIGNED("unnasigned"),
        SYSTEM_EMERGENCY_STOP("systemEmergencyStopOutput"),
        ROBOT_MOVING("robotMovingOutput"),
        ROBOT_NOT_STOPPING("robotNotStoppingOutput"),
        REDUCED_MODE("reducedModeOutput"),
        NOT_REDUCED_MODE("notReducedModeOutput");

        private final String property;

        private OutputFunction(String property) {
            this.property = property;
        }

        public String getProperty() {
            return property;
        }
        
        public String getPropertyForA() {
          return property+"A";
        }
        
        public String getPropertyForB() {
          return property+"B";
        }
        
        /**
         * Declaration order without UNASSIGNED, which is the order the parser reads output pairs
         * in.
         */
        public static Set<OutputFunction> valuesToPersist() {
          Set<OutputFunction> values = EnumSet.allOf(OutputFunction.class);
          values.remove(UNASSIGNED);
          return values;
        }
    }

    /**
     * Sentinel pin number. It is the largest value readUnsignedByte can return, and
     * IOPair.UNASSIGNED carries it on both channels.
     */
    public static final int UNASSIGNED_VALUE = 0xff;

    /**
     * Marked transient, so Java serialization skips it. Listeners registered here receive every
     * event passed to fireEvent.
     */
    private final transient URPropertyChangeSupport changeSupport;
    /**
     * Slot 0 (UNASSIGNED) only ever holds IOPair.UNASSIGNED, because setInput writes only other
     * ordinals and removal writes only IOPair.UNASSIGNED.
     */
    private final IOPair[] inputs = new IOPair[InputFunction.values().length];
    /**
     * Indexed by OutputFunction ordinal. As with inputs, slot 0 stays IOPair.UNASSIGNED.
     */
    private final IOPair[] outputs = new IOPair[InputFunction.values().length];

    /**
     * Every slot starts unassigned, then safeguard stop reset defaults to pins 0 and 1. This goes
     * through setInput, so an event fires, but no listener can be registered yet.
     */
    public SafetyIOConfiguration() {
      changeSupport = new URPropertyChangeSupport(this);
        for (int i = 0; i < InputFunction.values().length; i++) {
            inputs[i] = IOPair.UNASSIGNED;
        }
        for (int i = 0; i < OutputFunction.values().length; i++) {
            outputs[i] = IOPair.UNASSIGNED;
        }
        setInput(new IOPair(0, 1), InputFunction.SAFEGUARD_STOP_RESET);
      }
    
    public IOPair getInput(InputFunction option) {
        return inputs[option.ordinal()];
    }

    /**
     * When the function is UNASSIGNED, this resets the input slot holding newValue's A pin and
     * fires an event named after UNASSIGNED, with newValue as the old value. The function that was
     * cleared is not reported.
     */
    public void setInput(IOPair newValue,
                         InputFunction function) {
        if (function == InputFunction.UNASSIGNED) {
            removeInput(newValue);
            fireEvent(new PropertyChangeEvent(this,
                                              function.getProperty(),
                                              newValue,
                                              IOPair.UNASSIGNED));
        }
        else {
            // Read before removeInput: if this function already holds a pair sharing the A pin,
            // removal would reset its slot, and the event would then show UNASSIGNED as the old
            // value.
            IOPair oldValue = inputs[function.ordinal()];
            // Example: on a fresh configuration, setting EMERGENCY_STOP to (0,1) finds pin 0 in
            // the safeguard reset slot and resets it, and only EMERGENCY_STOP's event fires. A
            // slot sharing only the B pin is left as is.
            removeInput(newValue);
            Log.debug(newValue.toString());
            inputs[function.ordinal()] = newValue;
            fireEvent(new PropertyChangeEvent(this,
                                              function.getProperty(),
                                              oldValue,
                                              newValue));
        }
    }

    public IOPair getOutput(OutputFunction option) {
        return outputs[option.ordinal()];
    }

    /**
     * For UNASSIGNED, the event is named after the output whose pair held newValue's A pin. If no
     * slot held it, removeOutput returns UNASSIGNED and its own property name is used.
     */
    public void setOutput(IOPair newValue,
                          OutputFunction function) {
        if (function == OutputFunction.UNASSIGNED) {
            OutputFunction previousFunction = removeOutput(newValue);
            fireEvent(new PropertyChangeEvent(this,
                                              previousFunction.getProperty(),
                                              newValue,
                                              IOPair.UNASSIGNED));
        }
        else {
            // Captured before removal for the same reason as in setInput.
            IOPair oldValue = outputs[function.ordinal()];
            removeOutput(newValue);
            Log.debug(newValue.toString());
            outputs[function.ordinal()] = newValue;
            fireEvent(new PropertyChangeEvent(this,
                                              function.getProperty(),
                                              oldValue,
                                              newValue));
        }
    }

    public IOPair getEmergencyStopInputs() {
        return inputs[InputFunction.EMERGENCY_STOP.ordinal()];
    }

    public IOPair getReducedModeInputs() {
        return inputs[InputFunction.REDUCED_MODE.ordinal()];
    }

    public IOPair getSafeguardStopResetInputs() {
        return inputs[InputFunction.SAFEGUARD_STOP_RESET.ordinal()];
    }
    
    public IOPair getThreePositionEnablingInputs() {
      return inputs[InputFunction.THREE_POSITION_ENABLING_INPUT.ordinal()];
    }
    
    public IOPair getOperationalModeInputs() {
      return inputs[InputFunction.OPERATIONAL_MODE_INPUT.ordinal()];
    }

    public IOPair getSystemEmergencyStopOutputs() {
        return outputs[OutputFunction.SYSTEM_EMERGENCY_STOP.ordinal()];
    }

    public IOPair getNotReducedModeOutputs() {
        return outputs[OutputFunction.NOT_REDUCED_MODE.ordinal()];
    }
    
    public IOPair getReducedModeOutputs() {
        return outputs[OutputFunction.REDUCED_MODE.ordinal()];
    }
    
    public IOPair getRobotNotStoppingOutputs() {
        return outputs[OutputFunction.ROBOT_NOT_STOPPING.ordinal()];
    }

    public IOPair getRobotMovingOutputs() {
        return outputs[OutputFunction.ROBOT_MOVING.ordinal()];
    }

    /**
     * Turns the slot index from internalRemovePair back into its function. Index 0 means either
     * the UNASSIGNED slot matched or nothing did.
     */
    private InputFunction removeInput(IOPair toRemove) {
        int originalFunction = internalRemovePair(inputs, toRemove);
        return InputFunction.values()[originalFunction];
    }

    /**
     * Scans every input slot and checks both channels. It reports only that some pair holds the
     * pin, not which function.
     */
    public boolean isInputAssigned(int pin) {
        return internalIsAssigned(inputs, pin);
    }

    private OutputFunction removeOutput(IOPair toRemove) {
        int originalFunction = internalRemovePair(outputs, toRemove);
        return OutputFunction.values()[originalFunction];
    }

    public boolean isOutputAssigned(int pin) {
        return internalIsAssigned(outputs, pin);
    }

    /**
     * Walks slots in ordinal order, resets the first whose pair has toRemove's A pin on either
     * channel, and returns that index, or 0 if none match. Example: for IOPair.UNASSIGNED the A
     * pin is 0xff, so slot 0 matches first and is rewritten with the same value, leaving the other
     * slots untouched.
     */
    private int internalRemovePair(IOPair[] pairs, IOPair toRemove) {
        for (int i = 0; i < pairs.length; i++) {
            if (pairs[i].hasPin(toRemove.getA())) {
                pairs[i] = IOPair.UNASSIGNED;
                return i;
            }
        }
        return 0;
    }

    private boolean internalIsAssigned(IOPair[] pairs, int pin) {
        for (IOPair pair : pairs) {
            if (pair.hasPin(pin)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Immutable pair of channel pins A and B. Values come from the stream as unsigned bytes, so
     * they lie in 0 to 255.
     */
    public static class IOPair {
        public static final IOPair UNASSIGNED = new IOPair(UNASSIGNED_VALUE, UNASSIGNED_VALUE);
        private final int a;
        private final int b;

        public IOPair(int a,
                      int b) {
            this.a = a;
            this.b = b;
        }

        /**
         * Copies both pins from another pair.
         */
        public IOPair(IOPair pairToClone) {
            this.a = pairToClone.getA();
            this.b = pairToClone.getB();
        }

        /**
         * True if either channel uses the pin.
         */
        public boolean hasPin(int pin) {
            return a == pin || b == pin;
        }

        public int getA() {
            return a;
        }

        public int getB() {
            return b;
        }

        @Override
        public String toString() {
            return "Pair [" + a + ", " + b + "]";
        }

        /**
         * Equal pairs give equal codes. Integer division makes many pairs share a code: (0,1)
         * gives 7/11 = 0, (1,0) gives 3/11 = 0, and UNASSIGNED gives 2550/11 = 231.
         */
        @Override
        public int hashCode() {
          return (a * 3 +b * 7) / (11);
        }
        @Override
        public boolean equals(Object obj) {
          // The class check comes before the cast, so a non-IOPair argument returns false instead
          // of failing the cast.
          if (obj == null || !EqualsUtil.equals(obj.getClass(), IOPair.class)) {
            return false;
          }
          IOPair other = (IOPair) obj;
          return a == other.a && b == other.b; 
        }
        
        /**
         * Both pins must be 0xff. A pair with the sentinel on only one channel counts as assigned.
         */
        public boolean isUnassigned(){
          return getA() == SafetyIOConfiguration.UNASSIGNED_VALUE && getB() == SafetyIOConfiguration.UNASSIGNED_VALUE ;
        }
        
        public boolean isAssigned(){
          return !isUnassigned();
        }
    }
    
    /**
     * Reduced mode counts as defined whenever its input pair is anything other than both pins
     * 0xff.
     */
    @Override
    public boolean isReducedModeDefined() {
      return !getReducedModeInputs().isUnassigned();
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
      changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
      changeSupport.removePropertyChangeListener(listener);
    }

    @Override
    public void fireEvent(PropertyChangeEvent evt) {
      changeSupport.firePropertyChange(evt);
    }
    
    /**
     * Delegates to HashCodeBuilder, using URMath's hash precision to stay consistent with the
     * tolerant equals below.
     */
    @Override
    public int hashCode(){
      return new HashCodeBuilder(URMath.HASH_CODE_PRECISION).reflectHashCode(this);
    }
    
    /**
     * Delegates the field comparison to EqualsBuilder with a tolerance of 1e-05.
     */
    @Override
    public boolean equals(Object obj){
      return new EqualsBuilder(1e-05).isEquals(this,obj);
    }

    /**
     * Nothing beyond equals is compared here.
     */
    @Override
    public boolean completelyEquals(Object other) {
      return equals(other);
    }

}
