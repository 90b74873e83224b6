package com.solvolia.client.bust;

import com.solvolia.bust.BustState;
import com.solvolia.entity.AbstractWaifuEntity;

import net.minecraft.class_3532;
import net.minecraft.class_630;

/**
 * Modelo de jugador de waifu con el hueso "breasts" del cuerpo (ver WaifuBustLayers), movido
 * cada frame por su {@link BustState}, como BustBones hace con los modelos .geo.
 */
public class WaifuBustPlayerModel<T extends AbstractWaifuEntity> extends WaifuPlayerModel<T> {
	private final class_630 breasts;
	private final float restPitch;
	private final float restX;
	private final float restZ;
	/** The sways are in pixels for a tube of 3, so a bigger tube sways further. */
	private final float swayScale;

	/**
	 * @param root     a root baked from a layer with a {@code body/breasts} part
	 * @param slim     slim arms, as in the layer
	 * @param bustSize the depth of the breasts tube in the layer, in pixels
	 */
	public WaifuBustPlayerModel(class_630 root, boolean slim, float bustSize) {
		super(root, slim);
		this.breasts = root.method_32086("body").method_32086("breasts");
		this.restPitch = breasts.field_3654;
		this.restX = breasts.field_3657;
		this.restZ = breasts.field_3655;
		this.swayScale = bustSize / WaifuBustLayers.TUBE_SIZE;
	}

	@Override
	public void method_17087(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		super.method_17087(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		// ageInTicks is her age plus the partial tick.
		float partialTick = class_3532.method_15363(ageInTicks - entity.field_6012, 0.0F, 1.0F);
		BustState s = entity.bustState();
		float swell = class_3532.method_16439(partialTick, s.prevSwell, s.swell);
		breasts.field_3654 = restPitch + class_3532.method_16439(partialTick, s.prevTip, s.tip);
		breasts.field_3657 = restX + class_3532.method_16439(partialTick, s.prevSwayX, s.swayX) * swayScale;
		breasts.field_3655 = restZ + class_3532.method_16439(partialTick, s.prevSwayZ, s.swayZ) * swayScale;
		breasts.field_37939 = 1.0F + swell;
		breasts.field_37940 = 1.0F + swell;
	}
}
