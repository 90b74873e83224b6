/*
 * Builds a fixed set of item objects and records each one in class_7923.field_41178 while the
 * class initializes, then exposes each item through a public static Supplier field. Every field
 * initializer constructs its item with a new class_1792.class_1793 and hands it to the private
 * register helper. That helper files the item under a class_2960 key made from "solvolia" and the
 * given name, then wraps the same instance. Java runs static initializers in source order, so all
 * registration happens top to bottom, in one pass, the first time the class is initialized.
 * Calling init() is one way to start that pass.
 */
package com.solvolia.registry;

import com.solvolia.entity.support.SaveFileItem;
import com.solvolia.entity.support.dragon.DragonBallItem;
import com.solvolia.entity.support.dragon.DragonRadarItem;
import com.solvolia.item.AcheronTokenItem;
import com.solvolia.item.AdaWongTokenItem;
import com.solvolia.item.AemeathTokenItem;
import com.solvolia.item.AkameTokenItem;
import com.solvolia.item.AkitaNeruTokenItem;
import com.solvolia.item.AlbedoTokenItem;
import com.solvolia.item.AliceTokenItem;
import com.solvolia.item.AnbyDemaraTokenItem;
import com.solvolia.item.Android18TokenItem;
import com.solvolia.item.AntonTokenItem;
import com.solvolia.item.AquaTokenItem;
import com.solvolia.item.AriaTokenItem;
import com.solvolia.item.ArlecchinoTokenItem;
import com.solvolia.item.AstraYaoTokenItem;
import com.solvolia.item.AsukaLangleyTokenItem;
import com.solvolia.item.AsunaTokenItem;
import com.solvolia.item.BanyueTokenItem;
import com.solvolia.item.BateBeisbolItem;
import com.solvolia.item.BayonettaTokenItem;
import com.solvolia.item.BelleTokenItem;
import com.solvolia.item.BenBiggerTokenItem;
import com.solvolia.item.BillyKidTokenItem;
import com.solvolia.item.BoaHancockTokenItem;
import com.solvolia.item.BulmaTokenItem;
import com.solvolia.item.BurniceWhiteTokenItem;
import com.solvolia.item.CaesarTokenItem;
import com.solvolia.item.CamellyaTokenItem;
import com.solvolia.item.CartethyiaTokenItem;
import com.solvolia.item.CastoriceTokenItem;
import com.solvolia.item.ChangliTokenItem;
import com.solvolia.item.ChunLiTokenItem;
import com.solvolia.item.CissiaTokenItem;
import com.solvolia.item.ClaretTokenItem;
import com.solvolia.item.ColumbinaTokenItem;
import com.solvolia.item.CorinWickesTokenItem;
import com.solvolia.item.DarknessTokenItem;
import com.solvolia.item.DianeTokenItem;
import com.solvolia.item.EchidnaTokenItem;
import com.solvolia.item.ElizabethLionesTokenItem;
import com.solvolia.item.EllenJoeTokenItem;
import com.solvolia.item.EmiliaTokenItem;
import com.solvolia.item.ErzaScarletTokenItem;
import com.solvolia.item.EsdeathTokenItem;
import com.solvolia.item.EvanesciaTokenItem;
import com.solvolia.item.EvelynChevalierTokenItem;
import com.solvolia.item.FireflyTokenItem;
import com.solvolia.item.FrierenTokenItem;
import com.solvolia.item.FubukiTokenItem;
import com.solvolia.item.FurinaTokenItem;
import com.solvolia.item.GachaBallItem;
import com.solvolia.item.GachaTerminalItem;
import com.solvolia.item.GasaiYunoTokenItem;
import com.solvolia.item.GraceHowardTokenItem;
import com.solvolia.item.HarumasaTokenItem;
import com.solvolia.item.HatsuneMikuTokenItem;
import com.solvolia.item.HertaTokenItem;
import com.solvolia.item.HimekoTokenItem;
import com.solvolia.item.HimenoTokenItem;
import com.solvolia.item.HinataHyugaTokenItem;
import com.solvolia.item.HornetTokenItem;
import com.solvolia.item.HotoriTokenItem;
import com.solvolia.item.HsinTokenItem;
import com.solvolia.item.HuTaoTokenItem;
import com.solvolia.item.HugoVladTokenItem;
import com.solvolia.item.JaneDoeTokenItem;
import com.solvolia.item.JillValentineTokenItem;
import com.solvolia.item.JuFufuTokenItem;
import com.solvolia.item.KafkaTokenItem;
import com.solvolia.item.KanaoTsuyuriTokenItem;
import com.solvolia.item.KasaneTetoTokenItem;
import com.solvolia.item.KobayashiTokenItem;
import com.solvolia.item.KoledaTokenItem;
import com.solvolia.item.KomiShoukoTokenItem;
import com.solvolia.item.LadyDimitrescuTokenItem;
import com.solvolia.item.LighterTokenItem;
import com.solvolia.item.LuciaTokenItem;
import com.solvolia.item.LucyEdgerunnersTokenItem;
import com.solvolia.item.LucyHeartfiliaTokenItem;
import com.solvolia.item.LucyTokenItem;
import com.solvolia.item.MakimaTokenItem;
import com.solvolia.item.ManatoTokenItem;
import com.solvolia.item.MarinKitagawaTokenItem;
import com.solvolia.item.MavuikaTokenItem;
import com.solvolia.item.MeguminTokenItem;
import com.solvolia.item.MerlinTokenItem;
import com.solvolia.item.MikasaAckermanTokenItem;
import com.solvolia.item.MirkoTokenItem;
import com.solvolia.item.MisaAmaneTokenItem;
import com.solvolia.item.MitsuriKanrojiTokenItem;
import com.solvolia.item.MiyabiMisiramaTokenItem;
import com.solvolia.item.MomoAyaseTokenItem;
import com.solvolia.item.MomoYaoyorozuTokenItem;
import com.solvolia.item.MonikaTokenItem;
import com.solvolia.item.NahidaTokenItem;
import com.solvolia.item.NamiTokenItem;
import com.solvolia.item.NangongYuTokenItem;
import com.solvolia.item.NatsukiTokenItem;
import com.solvolia.item.NekomataTokenItem;
import com.solvolia.item.NezukoTokenItem;
import com.solvolia.item.NicoRobinTokenItem;
import com.solvolia.item.NicoYazawaTokenItem;
import com.solvolia.item.NicoleDemaraTokenItem;
import com.solvolia.item.NoelleSilvaTokenItem;
import com.solvolia.item.NormaTokenItem;
import com.solvolia.item.OchacoUrarakaTokenItem;
import com.solvolia.item.OrihimeInoueTokenItem;
import com.solvolia.item.OrphieTokenItem;
import com.solvolia.item.PanYinhuTokenItem;
import com.solvolia.item.PhoenixTokenItem;
import com.solvolia.item.PiperWheelTokenItem;
import com.solvolia.item.PowerTokenItem;
import com.solvolia.item.PromeiaTokenItem;
import com.solvolia.item.PulchraTokenItem;
import com.solvolia.item.QingyiTokenItem;
import com.solvolia.item.RaidenShogunTokenItem;
import com.solvolia.item.RamTokenItem;
import com.solvolia.item.RebeccaTokenItem;
import com.solvolia.item.ReiAyanamiTokenItem;
import com.solvolia.item.RemTokenItem;
import com.solvolia.item.RemielleTokenItem;
import com.solvolia.item.RezeTokenItem;
import com.solvolia.item.RiasGremoryTokenItem;
import com.solvolia.item.RinaTokenItem;
import com.solvolia.item.RobinTokenItem;
import com.solvolia.item.RonovaSummonItem;
import com.solvolia.item.RonovaTokenItem;
import com.solvolia.item.RoxyTokenItem;
import com.solvolia.item.RukiaKuchikiTokenItem;
import com.solvolia.item.RyukoMatoiTokenItem;
import com.solvolia.item.SakuraHarunoTokenItem;
import com.solvolia.item.SayoriTokenItem;
import com.solvolia.item.SeedTokenItem;
import com.solvolia.item.SethLowellTokenItem;
import com.solvolia.item.ShinkuTokenItem;
import com.solvolia.item.ShinobuKochoTokenItem;
import com.solvolia.item.ShorekeeperTokenItem;
import com.solvolia.item.SigridTokenItem;
import com.solvolia.item.SilverWolfTokenItem;
import com.solvolia.item.SinonTokenItem;
import com.solvolia.item.Soldier11TokenItem;
import com.solvolia.item.SoukakuTokenItem;
import com.solvolia.item.SunnaTokenItem;
import com.solvolia.item.TatsumakiTokenItem;
import com.solvolia.item.TifaLockhartTokenItem;
import com.solvolia.item.TobichiOrigamiTokenItem;
import com.solvolia.item.TohruTokenItem;
import com.solvolia.item.TokisakiKurumiTokenItem;
import com.solvolia.item.TriggerTokenItem;
import com.solvolia.item.TsukishiroYanagiTokenItem;
import com.solvolia.item.TwoBTokenItem;
import com.solvolia.item.UkinamiYuzuhaTokenItem;
import com.solvolia.item.UzakiHanaTokenItem;
import com.solvolia.item.VelinaTokenItem;
import com.solvolia.item.VivianTokenItem;
import com.solvolia.item.VonLycaonTokenItem;
import com.solvolia.item.WaifuBeaconItem;
import com.solvolia.item.WaifuCapsuleItem;
import com.solvolia.item.WaifuGuideItem;
import com.solvolia.item.WinryRockbellTokenItem;
import com.solvolia.item.YamatoTokenItem;
import com.solvolia.item.YatogamiTohkaTokenItem;
import com.solvolia.item.YeShunguangTokenItem;
import com.solvolia.item.YidhariTokenItem;
import com.solvolia.item.YixuanTokenItem;
import com.solvolia.item.YorForgerTokenItem;
import com.solvolia.item.YoruichiTokenItem;
import com.solvolia.item.YuriDdlcTokenItem;
import com.solvolia.item.ZankouTokenItem;
import com.solvolia.item.ZeroTwoTokenItem;

import java.util.function.Supplier;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Declares no constructor and no instance members, so all of its state is the static final fields.
 * Each field's reference is fixed once class initialization finishes and can't be reassigned
 * afterwards.
 */
public class ModItems {

    /**
     * The item is built and registered right away, not lazily. The supplier just returns that one
     * instance.
     */
    private static <T extends class_1792> Supplier<T> register(String name, T item) {
        // Registration runs before the wrapper is built, so a Supplier only exists for an item
        // that has already been handed to class_2378.method_10230. The key pairs the literal
        // "solvolia" with name: register("pink_ball", ...) uses "solvolia" and "pink_ball".
        // Nothing here checks for a name that is already taken, so the hand-written ids below have
        // to stay distinct.
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("solvolia", name), item);
        // T carries through to the wrapper, so each field keeps its concrete type, such as
        // Supplier<DragonBallItem>, and callers need no cast. The returned object is exactly what
        // the calling field stores.
        return new RegistrySupplier<>(item);
    }

    /**
     * This is the first field initializer, so pink_ball is the first item this class registers.
     * PINK_BALL and BLUE_BALL use the same class with identical settings, and in this file they
     * differ only by their id string.
     */
    public static final Supplier<GachaBallItem> PINK_BALL =
        register("pink_ball", new GachaBallItem(new class_1792.class_1793()));

    /**
     * Shares GachaBallItem with PINK_BALL but is a separate instance with its own
     * class_1792.class_1793. The two objects are therefore distinct by identity even though they
     * were built the same way.
     */
    public static final Supplier<GachaBallItem> BLUE_BALL =
        register("blue_ball", new GachaBallItem(new class_1792.class_1793()));

    /**
     * Like every entry except the seven dragon balls, it passes a new class_1792.class_1793 with
     * nothing chained onto it.
     */
    public static final Supplier<GachaTerminalItem> GACHA_TERMINAL =
        register("gacha_terminal", new GachaTerminalItem(new class_1792.class_1793()));

    /**
     * Each entry builds its settings object inline instead of sharing one. A settings call added
     * for one item therefore can't affect any other item.
     */
    public static final Supplier<WaifuCapsuleItem> WAIFU_CAPSULE =
        register("waifu_capsule", new WaifuCapsuleItem(new class_1792.class_1793()));

    /**
     * The special items above the token list register ahead of every token. Each of them is
     * already in the registry before the first token object is constructed.
     */
    public static final Supplier<WaifuBeaconItem> WAIFU_BEACON =
        register("waifu_beacon", new WaifuBeaconItem(new class_1792.class_1793()));

    /**
     * The upper-case field name and the lower-case id match word for word here, as they do for
     * most entries. MIYABI_TOKEN and SOLDIER_11_TOKEN further down are the exceptions.
     */
    public static final Supplier<WaifuGuideItem> WAIFU_GUIDE =
        register("waifu_guide", new WaifuGuideItem(new class_1792.class_1793()));

    /**
     * The id string is the only link to the registry entry. Renaming the Java field leaves the key
     * unchanged, while editing the string changes the key even if the field keeps its name.
     */
    public static final Supplier<BateBeisbolItem> BATE_BEISBOL =
        register("bate_beisbol", new BateBeisbolItem(new class_1792.class_1793()));

    /**
     * A different object from RONOVA_TOKEN further down. It has its own class and is registered
     * under ronova_summon, and it registers much earlier because it sits with the special items
     * rather than in the token list.
     */
    public static final Supplier<RonovaSummonItem> RONOVA_SUMMON =
        register("ronova_summon", new RonovaSummonItem(new class_1792.class_1793()));

    /**
     * SaveFileItem comes from com.solvolia.entity.support rather than com.solvolia.item. The
     * package only changes the import, and register treats it exactly like the others.
     */
    public static final Supplier<SaveFileItem> SAVE_FILE =
        register("save_file", new SaveFileItem(new class_1792.class_1793()));

    /**
     * The one entry that uses class_1792 itself with no subclass, so its Supplier is typed as the
     * base class. This item has only the behavior class_1792 provides.
     */
    public static final Supplier<class_1792> OFFICE_COFFEE =
        register("office_coffee", new class_1792(new class_1792.class_1793()));

    /**
     * Registers just before the seven dragon balls. Like them, its class lives under
     * com.solvolia.entity.support.dragon.
     */
    public static final Supplier<DragonRadarItem> DRAGON_RADAR =
        register("dragon_radar", new DragonRadarItem(new class_1792.class_1793()));

    /**
     * Unlike the other items, the dragon balls take a number as well as settings, and their
     * settings also go through method_7889(1). The number and the id suffix are written separately
     * and are kept in step by hand: here 1 and dragon_ball_1.
     */
    public static final Supplier<DragonBallItem> DRAGON_BALL_1 =
        register("dragon_ball_1", new DragonBallItem(1, new class_1792.class_1793().method_7889(1)));

    /**
     * The same call chain as the first ball but with 2. The chain is rebuilt for each ball, so
     * each ball gets its own class_1792.class_1793 even though the calls are identical.
     */
    public static final Supplier<DragonBallItem> DRAGON_BALL_2 =
        register("dragon_ball_2", new DragonBallItem(2, new class_1792.class_1793().method_7889(1)));

    /**
     * Ball 3 pairs 3 with dragon_ball_3. Changing only one of the two would leave an item whose
     * number and id disagree.
     */
    public static final Supplier<DragonBallItem> DRAGON_BALL_3 =
        register("dragon_ball_3", new DragonBallItem(3, new class_1792.class_1793().method_7889(1)));

    /**
     * dragon_ball_4 carries 4, the middle value of the seven.
     */
    public static final Supplier<DragonBallItem> DRAGON_BALL_4 =
        register("dragon_ball_4", new DragonBallItem(4, new class_1792.class_1793().method_7889(1)));

    /**
     * Ball 5: passing a different int without renaming the id would make two balls share a number
     * under different keys.
     */
    public static final Supplier<DragonBallItem> DRAGON_BALL_5 =
        register("dragon_ball_5", new DragonBallItem(5, new class_1792.class_1793().method_7889(1)));

    /**
     * Ball 6 follows the same pattern and the same method_7889(1) settings as the others.
     */
    public static final Supplier<DragonBallItem> DRAGON_BALL_6 =
        register("dragon_ball_6", new DragonBallItem(6, new class_1792.class_1793().method_7889(1)));

    /**
     * The last of the seven. The numbers passed run 1 to 7, with no gap or repeat, one per field.
     */
    public static final Supplier<DragonBallItem> DRAGON_BALL_7 =
        register("dragon_ball_7", new DragonBallItem(7, new class_1792.class_1793().method_7889(1)));

    // === Tokens: one per companion, used on a block to summon her ===

    public static final Supplier<AcheronTokenItem> ACHERON_TOKEN =
        register("acheron_token", new AcheronTokenItem(new class_1792.class_1793()));

    /**
     * Most token ids follow one pattern: take the class name minus TokenItem, split it at
     * capitals, join the parts with underscores, lower-case it, and append _token.
     * AdaWongTokenItem gives ada_wong_token.
     */
    public static final Supplier<AdaWongTokenItem> ADA_WONG_TOKEN =
        register("ada_wong_token", new AdaWongTokenItem(new class_1792.class_1793()));

    /**
     * Unlike the two gacha balls, each token field here uses its own class. No token class is
     * imported or constructed twice.
     */
    public static final Supplier<AemeathTokenItem> AEMEATH_TOKEN =
        register("aemeath_token", new AemeathTokenItem(new class_1792.class_1793()));

    /**
     * Adding a token takes an import, a field and an id string; registration then happens through
     * the field initializer with no further call. A field placed anywhere in the class still runs,
     * at its position in source order.
     */
    public static final Supplier<AkameTokenItem> AKAME_TOKEN =
        register("akame_token", new AkameTokenItem(new class_1792.class_1793()));

    /**
     * If a token's constructor throws, class initialization fails with
     * ExceptionInInitializerError. Field initializers below it never run, so those items are not
     * registered.
     */
    public static final Supplier<AkitaNeruTokenItem> AKITA_NERU_TOKEN =
        register("akita_neru_token", new AkitaNeruTokenItem(new class_1792.class_1793()));

    /**
     * Any first read of one of these static fields from outside also starts class initialization,
     * so registration can begin before init() is ever called.
     */
    public static final Supplier<AlbedoTokenItem> ALBEDO_TOKEN =
        register("albedo_token", new AlbedoTokenItem(new class_1792.class_1793()));

    /**
     * The JVM initializes the class once. A second thread that touches ModItems during that time
     * waits until every initializer below has finished.
     */
    public static final Supplier<AliceTokenItem> ALICE_TOKEN =
        register("alice_token", new AliceTokenItem(new class_1792.class_1793()));

    /**
     * Shares the demara word with NICOLE_DEMARA_TOKEN, but the two ids differ in their first part,
     * so the keys don't clash.
     */
    public static final Supplier<AnbyDemaraTokenItem> ANBY_DEMARA_TOKEN =
        register("anby_demara_token", new AnbyDemaraTokenItem(new class_1792.class_1793()));

    /**
     * The digits get their own underscore here, giving android_18_token. SOLDIER_11_TOKEN does not
     * get one.
     */
    public static final Supplier<Android18TokenItem> ANDROID_18_TOKEN =
        register("android_18_token", new Android18TokenItem(new class_1792.class_1793()));

    /**
     * anton_token is a plain single-word id that follows the default pattern.
     */
    public static final Supplier<AntonTokenItem> ANTON_TOKEN =
        register("anton_token", new AntonTokenItem(new class_1792.class_1793()));

    /**
     * If an item constructor on this same thread reads a ModItems field declared below its own, it
     * sees null. That field's initializer has not run yet at that point in the pass.
     */
    public static final Supplier<AquaTokenItem> AQUA_TOKEN =
        register("aqua_token", new AquaTokenItem(new class_1792.class_1793()));

    public static final Supplier<AriaTokenItem> ARIA_TOKEN =
        register("aria_token", new AriaTokenItem(new class_1792.class_1793()));

    public static final Supplier<ArlecchinoTokenItem> ARLECCHINO_TOKEN =
        register("arlecchino_token", new ArlecchinoTokenItem(new class_1792.class_1793()));

    public static final Supplier<AstraYaoTokenItem> ASTRA_YAO_TOKEN =
        register("astra_yao_token", new AstraYaoTokenItem(new class_1792.class_1793()));

    public static final Supplier<AsukaLangleyTokenItem> ASUKA_LANGLEY_TOKEN =
        register("asuka_langley_token", new AsukaLangleyTokenItem(new class_1792.class_1793()));

    public static final Supplier<AsunaTokenItem> ASUNA_TOKEN =
        register("asuna_token", new AsunaTokenItem(new class_1792.class_1793()));

    /**
     * Single-word class names map straight to one word plus _token: BanyueTokenItem becomes
     * banyue_token.
     */
    public static final Supplier<BanyueTokenItem> BANYUE_TOKEN =
        register("banyue_token", new BanyueTokenItem(new class_1792.class_1793()));

    public static final Supplier<BayonettaTokenItem> BAYONETTA_TOKEN =
        register("bayonetta_token", new BayonettaTokenItem(new class_1792.class_1793()));

    public static final Supplier<BelleTokenItem> BELLE_TOKEN =
        register("belle_token", new BelleTokenItem(new class_1792.class_1793()));

    public static final Supplier<BenBiggerTokenItem> BEN_BIGGER_TOKEN =
        register("ben_bigger_token", new BenBiggerTokenItem(new class_1792.class_1793()));

    /**
     * A two-word class gives a two-part id: BillyKidTokenItem becomes billy_kid_token.
     */
    public static final Supplier<BillyKidTokenItem> BILLY_KID_TOKEN =
        register("billy_kid_token", new BillyKidTokenItem(new class_1792.class_1793()));

    public static final Supplier<BoaHancockTokenItem> BOA_HANCOCK_TOKEN =
        register("boa_hancock_token", new BoaHancockTokenItem(new class_1792.class_1793()));

    public static final Supplier<BulmaTokenItem> BULMA_TOKEN =
        register("bulma_token", new BulmaTokenItem(new class_1792.class_1793()));

    public static final Supplier<BurniceWhiteTokenItem> BURNICE_WHITE_TOKEN =
        register("burnice_white_token", new BurniceWhiteTokenItem(new class_1792.class_1793()));

    public static final Supplier<CaesarTokenItem> CAESAR_TOKEN =
        register("caesar_token", new CaesarTokenItem(new class_1792.class_1793()));

    public static final Supplier<CamellyaTokenItem> CAMELLYA_TOKEN =
        register("camellya_token", new CamellyaTokenItem(new class_1792.class_1793()));

    public static final Supplier<CartethyiaTokenItem> CARTETHYIA_TOKEN =
        register("cartethyia_token", new CartethyiaTokenItem(new class_1792.class_1793()));

    public static final Supplier<CastoriceTokenItem> CASTORICE_TOKEN =
        register("castorice_token", new CastoriceTokenItem(new class_1792.class_1793()));

    public static final Supplier<ChangliTokenItem> CHANGLI_TOKEN =
        register("changli_token", new ChangliTokenItem(new class_1792.class_1793()));

    public static final Supplier<ChunLiTokenItem> CHUN_LI_TOKEN =
        register("chun_li_token", new ChunLiTokenItem(new class_1792.class_1793()));

    public static final Supplier<CissiaTokenItem> CISSIA_TOKEN =
        register("cissia_token", new CissiaTokenItem(new class_1792.class_1793()));

    public static final Supplier<ClaretTokenItem> CLARET_TOKEN =
        register("claret_token", new ClaretTokenItem(new class_1792.class_1793()));

    public static final Supplier<ColumbinaTokenItem> COLUMBINA_TOKEN =
        register("columbina_token", new ColumbinaTokenItem(new class_1792.class_1793()));

    public static final Supplier<CorinWickesTokenItem> CORIN_WICKES_TOKEN =
        register("corin_wickes_token", new CorinWickesTokenItem(new class_1792.class_1793()));

    public static final Supplier<DarknessTokenItem> DARKNESS_TOKEN =
        register("darkness_token", new DarknessTokenItem(new class_1792.class_1793()));

    public static final Supplier<DianeTokenItem> DIANE_TOKEN =
        register("diane_token", new DianeTokenItem(new class_1792.class_1793()));

    public static final Supplier<EchidnaTokenItem> ECHIDNA_TOKEN =
        register("echidna_token", new EchidnaTokenItem(new class_1792.class_1793()));

    /**
     * ElizabethLionesTokenItem becomes elizabeth_liones_token. Longer names only add parts, and
     * the pattern stays the same.
     */
    public static final Supplier<ElizabethLionesTokenItem> ELIZABETH_LIONES_TOKEN =
        register("elizabeth_liones_token", new ElizabethLionesTokenItem(new class_1792.class_1793()));

    public static final Supplier<EllenJoeTokenItem> ELLEN_JOE_TOKEN =
        register("ellen_joe_token", new EllenJoeTokenItem(new class_1792.class_1793()));

    public static final Supplier<EmiliaTokenItem> EMILIA_TOKEN =
        register("emilia_token", new EmiliaTokenItem(new class_1792.class_1793()));

    public static final Supplier<ErzaScarletTokenItem> ERZA_SCARLET_TOKEN =
        register("erza_scarlet_token", new ErzaScarletTokenItem(new class_1792.class_1793()));

    public static final Supplier<EsdeathTokenItem> ESDEATH_TOKEN =
        register("esdeath_token", new EsdeathTokenItem(new class_1792.class_1793()));

    public static final Supplier<EvanesciaTokenItem> EVANESCIA_TOKEN =
        register("evanescia_token", new EvanesciaTokenItem(new class_1792.class_1793()));

    public static final Supplier<EvelynChevalierTokenItem> EVELYN_CHEVALIER_TOKEN =
        register("evelyn_chevalier_token", new EvelynChevalierTokenItem(new class_1792.class_1793()));

    public static final Supplier<FireflyTokenItem> FIREFLY_TOKEN =
        register("firefly_token", new FireflyTokenItem(new class_1792.class_1793()));

    public static final Supplier<FrierenTokenItem> FRIEREN_TOKEN =
        register("frieren_token", new FrierenTokenItem(new class_1792.class_1793()));

    public static final Supplier<FubukiTokenItem> FUBUKI_TOKEN =
        register("fubuki_token", new FubukiTokenItem(new class_1792.class_1793()));

    public static final Supplier<FurinaTokenItem> FURINA_TOKEN =
        register("furina_token", new FurinaTokenItem(new class_1792.class_1793()));

    public static final Supplier<GasaiYunoTokenItem> GASAI_YUNO_TOKEN =
        register("gasai_yuno_token", new GasaiYunoTokenItem(new class_1792.class_1793()));

    public static final Supplier<GraceHowardTokenItem> GRACE_HOWARD_TOKEN =
        register("grace_howard_token", new GraceHowardTokenItem(new class_1792.class_1793()));

    public static final Supplier<HarumasaTokenItem> HARUMASA_TOKEN =
        register("harumasa_token", new HarumasaTokenItem(new class_1792.class_1793()));

    public static final Supplier<HatsuneMikuTokenItem> HATSUNE_MIKU_TOKEN =
        register("hatsune_miku_token", new HatsuneMikuTokenItem(new class_1792.class_1793()));

    public static final Supplier<HertaTokenItem> HERTA_TOKEN =
        register("herta_token", new HertaTokenItem(new class_1792.class_1793()));

    public static final Supplier<HimekoTokenItem> HIMEKO_TOKEN =
        register("himeko_token", new HimekoTokenItem(new class_1792.class_1793()));

    public static final Supplier<HimenoTokenItem> HIMENO_TOKEN =
        register("himeno_token", new HimenoTokenItem(new class_1792.class_1793()));

    public static final Supplier<HinataHyugaTokenItem> HINATA_HYUGA_TOKEN =
        register("hinata_hyuga_token", new HinataHyugaTokenItem(new class_1792.class_1793()));

    public static final Supplier<HornetTokenItem> HORNET_TOKEN =
        register("hornet_token", new HornetTokenItem(new class_1792.class_1793()));

    public static final Supplier<HotoriTokenItem> HOTORI_TOKEN =
        register("hotori_token", new HotoriTokenItem(new class_1792.class_1793()));

    public static final Supplier<HsinTokenItem> HSIN_TOKEN =
        register("hsin_token", new HsinTokenItem(new class_1792.class_1793()));

    /**
     * HuTaoTokenItem sorts before HugoVladTokenItem because an upper-case T comes before a
     * lower-case g in character order. The list follows class-name order in that sense, and the
     * order only decides which item registers first.
     */
    public static final Supplier<HuTaoTokenItem> HU_TAO_TOKEN =
        register("hu_tao_token", new HuTaoTokenItem(new class_1792.class_1793()));

    /**
     * hugo_vlad_token and hu_tao_token share the hu start but split differently into words, so
     * their keys differ.
     */
    public static final Supplier<HugoVladTokenItem> HUGO_VLAD_TOKEN =
        register("hugo_vlad_token", new HugoVladTokenItem(new class_1792.class_1793()));

    public static final Supplier<JaneDoeTokenItem> JANE_DOE_TOKEN =
        register("jane_doe_token", new JaneDoeTokenItem(new class_1792.class_1793()));

    public static final Supplier<JillValentineTokenItem> JILL_VALENTINE_TOKEN =
        register("jill_valentine_token", new JillValentineTokenItem(new class_1792.class_1793()));

    public static final Supplier<JuFufuTokenItem> JU_FUFU_TOKEN =
        register("ju_fufu_token", new JuFufuTokenItem(new class_1792.class_1793()));

    public static final Supplier<KafkaTokenItem> KAFKA_TOKEN =
        register("kafka_token", new KafkaTokenItem(new class_1792.class_1793()));

    public static final Supplier<KanaoTsuyuriTokenItem> KANAO_TSUYURI_TOKEN =
        register("kanao_tsuyuri_token", new KanaoTsuyuriTokenItem(new class_1792.class_1793()));

    public static final Supplier<KasaneTetoTokenItem> KASANE_TETO_TOKEN =
        register("kasane_teto_token", new KasaneTetoTokenItem(new class_1792.class_1793()));

    public static final Supplier<KobayashiTokenItem> KOBAYASHI_TOKEN =
        register("kobayashi_token", new KobayashiTokenItem(new class_1792.class_1793()));

    public static final Supplier<KoledaTokenItem> KOLEDA_TOKEN =
        register("koleda_token", new KoledaTokenItem(new class_1792.class_1793()));

    public static final Supplier<KomiShoukoTokenItem> KOMI_SHOUKO_TOKEN =
        register("komi_shouko_token", new KomiShoukoTokenItem(new class_1792.class_1793()));

    public static final Supplier<LadyDimitrescuTokenItem> LADY_DIMITRESCU_TOKEN =
        register("lady_dimitrescu_token", new LadyDimitrescuTokenItem(new class_1792.class_1793()));

    public static final Supplier<LighterTokenItem> LIGHTER_TOKEN =
        register("lighter_token", new LighterTokenItem(new class_1792.class_1793()));

    public static final Supplier<LuciaTokenItem> LUCIA_TOKEN =
        register("lucia_token", new LuciaTokenItem(new class_1792.class_1793()));

    /**
     * The first of three ids beginning with lucy. They are told apart only by what follows that
     * word.
     */
    public static final Supplier<LucyEdgerunnersTokenItem> LUCY_EDGERUNNERS_TOKEN =
        register("lucy_edgerunners_token", new LucyEdgerunnersTokenItem(new class_1792.class_1793()));

    /**
     * lucy_heartfilia_token is the second lucy id, built from LucyHeartfiliaTokenItem by the usual
     * pattern.
     */
    public static final Supplier<LucyHeartfiliaTokenItem> LUCY_HEARTFILIA_TOKEN =
        register("lucy_heartfilia_token", new LucyHeartfiliaTokenItem(new class_1792.class_1793()));

    /**
     * The bare lucy_token differs from the two longer lucy ids above. Changing this string to
     * match either of them would give two fields the same key.
     */
    public static final Supplier<LucyTokenItem> LUCY_TOKEN =
        register("lucy_token", new LucyTokenItem(new class_1792.class_1793()));

    public static final Supplier<MakimaTokenItem> MAKIMA_TOKEN =
        register("makima_token", new MakimaTokenItem(new class_1792.class_1793()));

    public static final Supplier<ManatoTokenItem> MANATO_TOKEN =
        register("manato_token", new ManatoTokenItem(new class_1792.class_1793()));

    public static final Supplier<MarinKitagawaTokenItem> MARIN_KITAGAWA_TOKEN =
        register("marin_kitagawa_token", new MarinKitagawaTokenItem(new class_1792.class_1793()));

    public static final Supplier<MavuikaTokenItem> MAVUIKA_TOKEN =
        register("mavuika_token", new MavuikaTokenItem(new class_1792.class_1793()));

    public static final Supplier<MeguminTokenItem> MEGUMIN_TOKEN =
        register("megumin_token", new MeguminTokenItem(new class_1792.class_1793()));

    public static final Supplier<MerlinTokenItem> MERLIN_TOKEN =
        register("merlin_token", new MerlinTokenItem(new class_1792.class_1793()));

    public static final Supplier<MikasaAckermanTokenItem> MIKASA_ACKERMAN_TOKEN =
        register("mikasa_ackerman_token", new MikasaAckermanTokenItem(new class_1792.class_1793()));

    public static final Supplier<MirkoTokenItem> MIRKO_TOKEN =
        register("mirko_token", new MirkoTokenItem(new class_1792.class_1793()));

    public static final Supplier<MisaAmaneTokenItem> MISA_AMANE_TOKEN =
        register("misa_amane_token", new MisaAmaneTokenItem(new class_1792.class_1793()));

    public static final Supplier<MitsuriKanrojiTokenItem> MITSURI_KANROJI_TOKEN =
        register("mitsuri_kanroji_token", new MitsuriKanrojiTokenItem(new class_1792.class_1793()));

    /**
     * The field name drops the second word, but the id keeps it as miyabi_misirama_token. Lookups
     * by id have to use the longer string.
     */
    public static final Supplier<MiyabiMisiramaTokenItem> MIYABI_TOKEN =
        register("miyabi_misirama_token", new MiyabiMisiramaTokenItem(new class_1792.class_1793()));

    /**
     * The first of two ids beginning with momo. momo_ayase_token and momo_yaoyorozu_token are
     * separate keys.
     */
    public static final Supplier<MomoAyaseTokenItem> MOMO_AYASE_TOKEN =
        register("momo_ayase_token", new MomoAyaseTokenItem(new class_1792.class_1793()));

    public static final Supplier<MomoYaoyorozuTokenItem> MOMO_YAOYOROZU_TOKEN =
        register("momo_yaoyorozu_token", new MomoYaoyorozuTokenItem(new class_1792.class_1793()));

    public static final Supplier<MonikaTokenItem> MONIKA_TOKEN =
        register("monika_token", new MonikaTokenItem(new class_1792.class_1793()));

    public static final Supplier<NahidaTokenItem> NAHIDA_TOKEN =
        register("nahida_token", new NahidaTokenItem(new class_1792.class_1793()));

    public static final Supplier<NamiTokenItem> NAMI_TOKEN =
        register("nami_token", new NamiTokenItem(new class_1792.class_1793()));

    public static final Supplier<NangongYuTokenItem> NANGONG_YU_TOKEN =
        register("nangong_yu_token", new NangongYuTokenItem(new class_1792.class_1793()));

    public static final Supplier<NatsukiTokenItem> NATSUKI_TOKEN =
        register("natsuki_token", new NatsukiTokenItem(new class_1792.class_1793()));

    public static final Supplier<NekomataTokenItem> NEKOMATA_TOKEN =
        register("nekomata_token", new NekomataTokenItem(new class_1792.class_1793()));

    public static final Supplier<NezukoTokenItem> NEZUKO_TOKEN =
        register("nezuko_token", new NezukoTokenItem(new class_1792.class_1793()));

    /**
     * nico_robin_token and nico_yazawa_token share their first word. NICOLE_DEMARA_TOKEN starts
     * with a different word, nicole, so none of the three collide.
     */
    public static final Supplier<NicoRobinTokenItem> NICO_ROBIN_TOKEN =
        register("nico_robin_token", new NicoRobinTokenItem(new class_1792.class_1793()));

    public static final Supplier<NicoYazawaTokenItem> NICO_YAZAWA_TOKEN =
        register("nico_yazawa_token", new NicoYazawaTokenItem(new class_1792.class_1793()));

    /**
     * NicoleDemaraTokenItem sorts after the two Nico classes because the letter l comes after the
     * capital R and Y in character order.
     */
    public static final Supplier<NicoleDemaraTokenItem> NICOLE_DEMARA_TOKEN =
        register("nicole_demara_token", new NicoleDemaraTokenItem(new class_1792.class_1793()));

    public static final Supplier<NoelleSilvaTokenItem> NOELLE_SILVA_TOKEN =
        register("noelle_silva_token", new NoelleSilvaTokenItem(new class_1792.class_1793()));

    public static final Supplier<NormaTokenItem> NORMA_TOKEN =
        register("norma_token", new NormaTokenItem(new class_1792.class_1793()));

    public static final Supplier<OchacoUrarakaTokenItem> OCHACO_URARAKA_TOKEN =
        register("ochaco_uraraka_token", new OchacoUrarakaTokenItem(new class_1792.class_1793()));

    public static final Supplier<OrihimeInoueTokenItem> ORIHIME_INOUE_TOKEN =
        register("orihime_inoue_token", new OrihimeInoueTokenItem(new class_1792.class_1793()));

    public static final Supplier<OrphieTokenItem> ORPHIE_TOKEN =
        register("orphie_token", new OrphieTokenItem(new class_1792.class_1793()));

    public static final Supplier<PanYinhuTokenItem> PAN_YINHU_TOKEN =
        register("pan_yinhu_token", new PanYinhuTokenItem(new class_1792.class_1793()));

    public static final Supplier<PhoenixTokenItem> PHOENIX_TOKEN =
        register("phoenix_token", new PhoenixTokenItem(new class_1792.class_1793()));

    public static final Supplier<PiperWheelTokenItem> PIPER_WHEEL_TOKEN =
        register("piper_wheel_token", new PiperWheelTokenItem(new class_1792.class_1793()));

    public static final Supplier<PowerTokenItem> POWER_TOKEN =
        register("power_token", new PowerTokenItem(new class_1792.class_1793()));

    public static final Supplier<PromeiaTokenItem> PROMEIA_TOKEN =
        register("promeia_token", new PromeiaTokenItem(new class_1792.class_1793()));

    public static final Supplier<PulchraTokenItem> PULCHRA_TOKEN =
        register("pulchra_token", new PulchraTokenItem(new class_1792.class_1793()));

    public static final Supplier<QingyiTokenItem> QINGYI_TOKEN =
        register("qingyi_token", new QingyiTokenItem(new class_1792.class_1793()));

    public static final Supplier<RaidenShogunTokenItem> RAIDEN_SHOGUN_TOKEN =
        register("raiden_shogun_token", new RaidenShogunTokenItem(new class_1792.class_1793()));

    /**
     * ram_token, rem_token and remielle_token are close in spelling but are three separate keys.
     * Each one is handled by its own class.
     */
    public static final Supplier<RamTokenItem> RAM_TOKEN =
        register("ram_token", new RamTokenItem(new class_1792.class_1793()));

    public static final Supplier<RebeccaTokenItem> REBECCA_TOKEN =
        register("rebecca_token", new RebeccaTokenItem(new class_1792.class_1793()));

    public static final Supplier<ReiAyanamiTokenItem> REI_AYANAMI_TOKEN =
        register("rei_ayanami_token", new ReiAyanamiTokenItem(new class_1792.class_1793()));

    public static final Supplier<RemTokenItem> REM_TOKEN =
        register("rem_token", new RemTokenItem(new class_1792.class_1793()));

    /**
     * RemielleTokenItem sorts after RemTokenItem because a lower-case i comes after a capital T in
     * character order. The shorter name therefore registers first.
     */
    public static final Supplier<RemielleTokenItem> REMIELLE_TOKEN =
        register("remielle_token", new RemielleTokenItem(new class_1792.class_1793()));

    public static final Supplier<RezeTokenItem> REZE_TOKEN =
        register("reze_token", new RezeTokenItem(new class_1792.class_1793()));

    public static final Supplier<RiasGremoryTokenItem> RIAS_GREMORY_TOKEN =
        register("rias_gremory_token", new RiasGremoryTokenItem(new class_1792.class_1793()));

    public static final Supplier<RinaTokenItem> RINA_TOKEN =
        register("rina_token", new RinaTokenItem(new class_1792.class_1793()));

    public static final Supplier<RobinTokenItem> ROBIN_TOKEN =
        register("robin_token", new RobinTokenItem(new class_1792.class_1793()));

    /**
     * This is the token for RonovaTokenItem. It is a separate registry entry from ronova_summon
     * near the top, with a different class and a different key.
     */
    public static final Supplier<RonovaTokenItem> RONOVA_TOKEN =
        register("ronova_token", new RonovaTokenItem(new class_1792.class_1793()));

    public static final Supplier<RoxyTokenItem> ROXY_TOKEN =
        register("roxy_token", new RoxyTokenItem(new class_1792.class_1793()));

    public static final Supplier<RukiaKuchikiTokenItem> RUKIA_KUCHIKI_TOKEN =
        register("rukia_kuchiki_token", new RukiaKuchikiTokenItem(new class_1792.class_1793()));

    public static final Supplier<RyukoMatoiTokenItem> RYUKO_MATOI_TOKEN =
        register("ryuko_matoi_token", new RyukoMatoiTokenItem(new class_1792.class_1793()));

    public static final Supplier<SakuraHarunoTokenItem> SAKURA_HARUNO_TOKEN =
        register("sakura_haruno_token", new SakuraHarunoTokenItem(new class_1792.class_1793()));

    public static final Supplier<SayoriTokenItem> SAYORI_TOKEN =
        register("sayori_token", new SayoriTokenItem(new class_1792.class_1793()));

    /**
     * Short common-word ids such as seed_token follow the same pattern as the longer ones.
     */
    public static final Supplier<SeedTokenItem> SEED_TOKEN =
        register("seed_token", new SeedTokenItem(new class_1792.class_1793()));

    public static final Supplier<SethLowellTokenItem> SETH_LOWELL_TOKEN =
        register("seth_lowell_token", new SethLowellTokenItem(new class_1792.class_1793()));

    public static final Supplier<ShinkuTokenItem> SHINKU_TOKEN =
        register("shinku_token", new ShinkuTokenItem(new class_1792.class_1793()));

    public static final Supplier<ShinobuKochoTokenItem> SHINOBU_KOCHO_TOKEN =
        register("shinobu_kocho_token", new ShinobuKochoTokenItem(new class_1792.class_1793()));

    public static final Supplier<ShorekeeperTokenItem> SHOREKEEPER_TOKEN =
        register("shorekeeper_token", new ShorekeeperTokenItem(new class_1792.class_1793()));

    public static final Supplier<SigridTokenItem> SIGRID_TOKEN =
        register("sigrid_token", new SigridTokenItem(new class_1792.class_1793()));

    public static final Supplier<SilverWolfTokenItem> SILVER_WOLF_TOKEN =
        register("silver_wolf_token", new SilverWolfTokenItem(new class_1792.class_1793()));

    public static final Supplier<SinonTokenItem> SINON_TOKEN =
        register("sinon_token", new SinonTokenItem(new class_1792.class_1793()));

    /**
     * The id is soldier11_token, with no underscore before the digits, while the field name is
     * SOLDIER_11_TOKEN. Code that finds this item by id must use soldier11_token.
     */
    public static final Supplier<Soldier11TokenItem> SOLDIER_11_TOKEN =
        register("soldier11_token", new Soldier11TokenItem(new class_1792.class_1793()));

    public static final Supplier<SoukakuTokenItem> SOUKAKU_TOKEN =
        register("soukaku_token", new SoukakuTokenItem(new class_1792.class_1793()));

    public static final Supplier<SunnaTokenItem> SUNNA_TOKEN =
        register("sunna_token", new SunnaTokenItem(new class_1792.class_1793()));

    public static final Supplier<TatsumakiTokenItem> TATSUMAKI_TOKEN =
        register("tatsumaki_token", new TatsumakiTokenItem(new class_1792.class_1793()));

    public static final Supplier<TifaLockhartTokenItem> TIFA_LOCKHART_TOKEN =
        register("tifa_lockhart_token", new TifaLockhartTokenItem(new class_1792.class_1793()));

    public static final Supplier<TobichiOrigamiTokenItem> TOBICHI_ORIGAMI_TOKEN =
        register("tobichi_origami_token", new TobichiOrigamiTokenItem(new class_1792.class_1793()));

    public static final Supplier<TohruTokenItem> TOHRU_TOKEN =
        register("tohru_token", new TohruTokenItem(new class_1792.class_1793()));

    public static final Supplier<TokisakiKurumiTokenItem> TOKISAKI_KURUMI_TOKEN =
        register("tokisaki_kurumi_token", new TokisakiKurumiTokenItem(new class_1792.class_1793()));

    public static final Supplier<TriggerTokenItem> TRIGGER_TOKEN =
        register("trigger_token", new TriggerTokenItem(new class_1792.class_1793()));

    public static final Supplier<TsukishiroYanagiTokenItem> TSUKISHIRO_YANAGI_TOKEN =
        register("tsukishiro_yanagi_token", new TsukishiroYanagiTokenItem(new class_1792.class_1793()));

    /**
     * TwoBTokenItem splits at each capital, so the single letter B becomes its own part:
     * two_b_token.
     */
    public static final Supplier<TwoBTokenItem> TWO_B_TOKEN =
        register("two_b_token", new TwoBTokenItem(new class_1792.class_1793()));

    public static final Supplier<UkinamiYuzuhaTokenItem> UKINAMI_YUZUHA_TOKEN =
        register("ukinami_yuzuha_token", new UkinamiYuzuhaTokenItem(new class_1792.class_1793()));

    public static final Supplier<UzakiHanaTokenItem> UZAKI_HANA_TOKEN =
        register("uzaki_hana_token", new UzakiHanaTokenItem(new class_1792.class_1793()));

    public static final Supplier<VelinaTokenItem> VELINA_TOKEN =
        register("velina_token", new VelinaTokenItem(new class_1792.class_1793()));

    public static final Supplier<VivianTokenItem> VIVIAN_TOKEN =
        register("vivian_token", new VivianTokenItem(new class_1792.class_1793()));

    public static final Supplier<VonLycaonTokenItem> VON_LYCAON_TOKEN =
        register("von_lycaon_token", new VonLycaonTokenItem(new class_1792.class_1793()));

    public static final Supplier<WinryRockbellTokenItem> WINRY_ROCKBELL_TOKEN =
        register("winry_rockbell_token", new WinryRockbellTokenItem(new class_1792.class_1793()));

    public static final Supplier<YamatoTokenItem> YAMATO_TOKEN =
        register("yamato_token", new YamatoTokenItem(new class_1792.class_1793()));

    public static final Supplier<YatogamiTohkaTokenItem> YATOGAMI_TOHKA_TOKEN =
        register("yatogami_tohka_token", new YatogamiTohkaTokenItem(new class_1792.class_1793()));

    public static final Supplier<YeShunguangTokenItem> YE_SHUNGUANG_TOKEN =
        register("ye_shunguang_token", new YeShunguangTokenItem(new class_1792.class_1793()));

    public static final Supplier<YidhariTokenItem> YIDHARI_TOKEN =
        register("yidhari_token", new YidhariTokenItem(new class_1792.class_1793()));

    public static final Supplier<YixuanTokenItem> YIXUAN_TOKEN =
        register("yixuan_token", new YixuanTokenItem(new class_1792.class_1793()));

    public static final Supplier<YorForgerTokenItem> YOR_FORGER_TOKEN =
        register("yor_forger_token", new YorForgerTokenItem(new class_1792.class_1793()));

    public static final Supplier<YoruichiTokenItem> YORUICHI_TOKEN =
        register("yoruichi_token", new YoruichiTokenItem(new class_1792.class_1793()));

    /**
     * YuriDdlcTokenItem gives yuri_ddlc_token. The capital D starts the second part, and the rest
     * stays lower-case.
     */
    public static final Supplier<YuriDdlcTokenItem> YURI_DDLC_TOKEN =
        register("yuri_ddlc_token", new YuriDdlcTokenItem(new class_1792.class_1793()));

    /**
     * Once zankou_token has registered, only ZERO_TWO_TOKEN is left in the pass.
     */
    public static final Supplier<ZankouTokenItem> ZANKOU_TOKEN =
        register("zankou_token", new ZankouTokenItem(new class_1792.class_1793()));

    /**
     * The last field initializer. zero_two_token is the final registration, and once it returns,
     * class initialization is complete and every field above holds its item.
     */
    public static final Supplier<ZeroTwoTokenItem> ZERO_TWO_TOKEN =
        register("zero_two_token", new ZeroTwoTokenItem(new class_1792.class_1793()));

    /**
     * Calling this forces class loading, so every static registration runs once, in field order.
     */
    public static void init() {
        // Trigger class loading
    }
}
