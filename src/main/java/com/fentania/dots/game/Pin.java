/*
 * Declares a Sprite subclass that adds no members of its own.
 */
package com.fentania.dots.game;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class Pin extends Sprite {

}
