// Stand-in for GeckoLib's GeoBone: a bone of a loaded model with its pose, visibility, children and cubes.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animation.state.BoneSnapshot;

public class GeoBone {
    @Nullable private final GeoBone parent;
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private final List<GeoCube> cubes = new ArrayList<>();
    /**
     * Pivots are final in this stub, whereas GeckoLib's bone lets them change through setters.
     */
    private final float pivotX, pivotY, pivotZ;
    private float rotX, rotY, rotZ;
    private float posX, posY, posZ;
    private float scaleX = 1, scaleY = 1, scaleZ = 1;
    private boolean hidden;
    private BoneSnapshot initialSnapshot;

    public GeoBone(@Nullable GeoBone parent, String name, float pivotX, float pivotY, float pivotZ) {
        this.parent = parent;
        this.name = name;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
        if (parent != null) parent.children.add(this);
    }

    @Nullable
    public GeoBone getParent() { return this.parent; }

    public String getName() { return this.name; }

    public List<GeoBone> getChildBones() { return this.children; }

    public List<GeoCube> getCubes() { return this.cubes; }

    public boolean isHidden() { return this.hidden; }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    // Whether the children are drawn: drawing does nothing here, so it is not kept.
    public void setChildrenHidden(boolean hideChildren) {
    }

    public void saveInitialSnapshot() {
        if (this.initialSnapshot == null) this.initialSnapshot = new BoneSnapshot(this);
    }

    public BoneSnapshot getInitialSnapshot() { return this.initialSnapshot; }

    public float getPivotX() { return this.pivotX; }
    public float getPivotY() { return this.pivotY; }
    public float getPivotZ() { return this.pivotZ; }
    public float getRotX() { return this.rotX; }
    public float getRotY() { return this.rotY; }
    public float getRotZ() { return this.rotZ; }
    public float getPosX() { return this.posX; }
    public float getPosY() { return this.posY; }
    public float getPosZ() { return this.posZ; }
    public float getScaleX() { return this.scaleX; }
    public float getScaleY() { return this.scaleY; }
    public float getScaleZ() { return this.scaleZ; }
    public void setRotX(float value) { this.rotX = value; }
    public void setRotY(float value) { this.rotY = value; }
    public void setRotZ(float value) { this.rotZ = value; }
    public void setPosX(float value) { this.posX = value; }
    public void setPosY(float value) { this.posY = value; }
    public void setPosZ(float value) { this.posZ = value; }
    public void setScaleX(float value) { this.scaleX = value; }
    public void setScaleY(float value) { this.scaleY = value; }
    public void setScaleZ(float value) { this.scaleZ = value; }
}
