/*
 * Wraps an ActivatablePanel as a card. Entering and leaving the card activates and deactivates the
 * panel, and the card's status and status listeners are forwarded to the wrapped panel.
 */
package com.ur.safety.util.infrastructure;

import com.ur.swing.CardPanel;

import gui.tools.Errorable;

import java.awt.BorderLayout;

public class CardPanelAdapter<T extends ActivatablePanel> extends  CardPanel
      implements Errorable
{
   private final T panel;
   
   @SuppressWarnings("LeakingThisInConstructor")
   public CardPanelAdapter( T panel ) {
      this.panel = panel;
      // Use BorderLayout to allow the panel
      // to grab and set preferred sizes
      setLayout( new BorderLayout() );
      add( panel, BorderLayout.CENTER );
   }

   /**
    * The argument is ignored; entering the card only activates the panel.
    */
   public void enter( Object arg ) {
      panel.activate();
   }

   @Override
   public Object exit() {
      // Deactivation runs before the card's own exit logic, whose result is returned unchanged.
      panel.deactivate();
      return super.exit();
   }
   
   @Override
   public Status getStatus() {
      return panel.getStatus();
   }

   @Override
   public void addStatusListener( StatusListener listener ) {
      panel.addStatusListener( listener );
   }
   
   public void removeStatusListener( StatusListener listener ) {
      panel.removeStatusListener( listener );
   }
}
