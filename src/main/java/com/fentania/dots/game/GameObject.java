/*
 * Base for world objects: pairs a sprite with a logical centre position and keeps the two aligned
 * on every position setter through onUpdatePosition, which subclasses may extend but should pass
 * to with super. tick is left to subclasses, onSpawn places the object, and remove() only raises a
 * flag that is read back through shouldRemove.
 */
package com.fentania.dots.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public abstract class GameObject {
    protected World world;
    protected Sprite sprite;
    /**
     * Starts at Float.MAX_VALUE on both axes until onSpawn or a setter places the object.
     */
    private Vector2 pos = new Vector2(Float.MAX_VALUE, Float.MAX_VALUE);
    private boolean remove;

    public GameObject(World world, TextureRegion texture) {
        sprite = new Sprite(texture);
        this.world = world;
    }

    public void draw(Batch batch, float parentAlpha) {
        sprite.draw(batch, parentAlpha);
    }

    public abstract void tick(float delta);

    public void onSpawn(float x, float y) {
        setPosition(x, y);
    }

    public boolean shouldRemove() {
        return remove;
    }

    public void remove() {
        this.remove = true;
    }

    public Sprite getSprite() {
        return sprite;
    }

    public void setPosition(float x, float y) {
        pos.set(x, y);
        sprite.setCenter(x, y);
        onUpdatePosition();
    }

    /**
     * Unlike the float overload, this one moves the sprite only through onUpdatePosition.
     */
    public void setPosition(Vector2 vector) {
        pos.set(vector);
        onUpdatePosition();
    }

    public Vector2 getPosition() {
        return pos;
    }

    public float getX() {
        return pos.x;
    }

    public float getY() {
        return pos.y;
    }

    public void setX(float x) {
        pos.x = x;
        sprite.setCenterX(x);
        onUpdatePosition();
    }

    public void setY(float y) {
        pos.y = y;
        sprite.setCenterY(y);
        onUpdatePosition();
    }

    protected void onUpdatePosition() {
        sprite.setCenter(getX(), getY());
    }
}
