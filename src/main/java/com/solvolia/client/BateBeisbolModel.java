package com.solvolia.client;

import com.solvolia.item.BateBeisbolItem;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

/**
 * Modelo de geo.json + textura + animación para el Bate de Beisbol.
 * Resuelve por defecto a los recursos de solvolia:beisbol_bate.
 */
public class BateBeisbolModel extends DefaultedItemGeoModel<BateBeisbolItem> {
    public BateBeisbolModel() {
        // This id must match the geo, texture and animation resource names, or they fail to
        // resolve.
        super(class_2960.method_60655("solvolia", "beisbol_bate"));
    }
}
