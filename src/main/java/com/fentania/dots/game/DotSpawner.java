/*
 * Holds a world and a fixed position, and each spawn call asks that world to create a dot at that
 * position.
 */
package com.fentania.dots.game;

/**
 * A fixed point outside one corner of the world. Each spawn puts a new dot there.
 */
public class DotSpawner {
    private World world;
    private float x, y;

    public DotSpawner(World world, float x, float y) {
        this.world = world;
        this.x = x;
        this.y = y;
    }

    public void spawn() {
        world.spawnDot(x, y);
    }
}
