package com.solvolia.color;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

/**
 * Las once gemas. El orden de declaración es el de la rueda y el de los índices sincronizados:
 * cada gema es fuerte contra las dos siguientes de la rueda y débil contra las dos anteriores.
 */
public enum WaifuColor {
    BLANCO(0xF4F4F8, 0xC9CAD6, 0x7E8094, class_124.field_1068),
    AZUL(0x7FB8FF, 0x2F6FD8, 0x163A7A, class_124.field_1078),
    GRIS(0xC4C8CC, 0x8A9096, 0x4A4F55, class_124.field_1080),
    VERDE(0x8CF07A, 0x3DB43A, 0x1B5E22, class_124.field_1060),
    ROSA(0xFFA8DA, 0xF0609E, 0x8E2A5C, class_124.field_1076),
    MORADO(0xC59BFF, 0x8A4BDB, 0x45207A, class_124.field_1064),
    ROJO(0xFF8080, 0xE0303A, 0x7A1218, class_124.field_1061),
    NARANJA(0xFFC07A, 0xF08A24, 0x8A4410, class_124.field_1065),
    AMARILLO(0xFFF07A, 0xE8C820, 0x7E6A08, class_124.field_1054),
    MARRON(0xD8A878, 0x9A6234, 0x4E2E14, class_124.field_1079),
    NEGRO(0x9A92A8, 0x3E3848, 0x141018, class_124.field_1063);

    /** Gemas de la rueda que cada una vence: las siguientes en este número. */
    private static final int REACH = 2;

    private final int light;
    private final int mid;
    private final int dark;
    private final class_124 format;

    WaifuColor(int light, int mid, int dark, class_124 format) {
        this.light = light;
        this.mid = mid;
        this.dark = dark;
        this.format = format;
    }

    /** Número de gemas. */
    public static int count() {
        return values().length;
    }

    /** La gema del índice dado; un índice fuera de rango da la vuelta a la rueda. */
    public static WaifuColor byIndex(int index) {
        return values()[Math.floorMod(index, count())];
    }

    /** Sufijo de las claves de idioma: "rojo", "azul"... */
    public String id() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    /** Nombre de la gema, nuevo en cada llamada. */
    public class_5250 displayName() {
        return class_2561.method_43471("solvolia.gem." + id());
    }

    /** Nombre con el color de la gema, nuevo en cada llamada. */
    public class_5250 styledName() {
        return displayName().method_27692(format);
    }

    /** Cara clara (texto legible), RGB. */
    public int gemLight() {
        return light;
    }

    /** Cara media (acento), RGB. */
    public int gemMid() {
        return mid;
    }

    /** Cara oscura (borde), RGB. */
    public int gemDark() {
        return dark;
    }

    /** Icono de 16x16. */
    public class_2960 icon() {
        return class_2960.method_60655("solvolia", "textures/gui/gems/" + id() + ".png");
    }

    public class_124 format() {
        return format;
    }

    /** Prefijo de color para el chat: el código de su formato, "§c"... */
    public String chatCode() {
        return format.toString();
    }

    public boolean isStrongAgainst(WaifuColor other) {
        int step = Math.floorMod(other.ordinal() - ordinal(), count());
        return step >= 1 && step <= REACH;
    }

    /** Gemas contra las que esta es fuerte. */
    public WaifuColor[] strong() {
        return java.util.Arrays.stream(values()).filter(this::isStrongAgainst).toArray(WaifuColor[]::new);
    }

    /** Gemas que son fuertes contra esta. */
    public WaifuColor[] weak() {
        return java.util.Arrays.stream(values()).filter(g -> g.isStrongAgainst(this)).toArray(WaifuColor[]::new);
    }
}
