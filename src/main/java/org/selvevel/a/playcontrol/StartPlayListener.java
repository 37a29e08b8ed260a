/*
 * Single callback receiving a StartPlay; PlayerListeners stores one in its callback field.
 */
package org.selvevel.a.playcontrol;

public interface StartPlayListener {
	public void onStartPlay(StartPlay sp);
}
