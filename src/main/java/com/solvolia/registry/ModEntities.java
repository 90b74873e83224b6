/*
 * Builds the mod's entity types and registers each under the "solvolia" namespace, then exposes
 * each one as a public static final Supplier constant. Every constant's initializer hands a name
 * string and a builder to register, which builds the type, registers it and wraps it. Each builder
 * is made from a constructor reference, a class_1311 group and a pair of floats. Because the work
 * runs inside static field initializers, the first use of the class performs every registration
 * together, one after another in field order, and no constant can be read before its own
 * registration has run.
 */
package com.solvolia.registry;

import com.solvolia.entity.AcheronEntity;
import com.solvolia.entity.AdaWongEntity;
import com.solvolia.entity.AemeathEntity;
import com.solvolia.entity.AkameEntity;
import com.solvolia.entity.AkitaNeruEntity;
import com.solvolia.entity.AlbedoEntity;
import com.solvolia.entity.AliceEntity;
import com.solvolia.entity.AnbyDemaraEntity;
import com.solvolia.entity.Android18Entity;
import com.solvolia.entity.AntonEntity;
import com.solvolia.entity.AquaEntity;
import com.solvolia.entity.AriaEntity;
import com.solvolia.entity.ArlecchinoEntity;
import com.solvolia.entity.AstraYaoEntity;
import com.solvolia.entity.AsukaLangleyEntity;
import com.solvolia.entity.AsunaEntity;
import com.solvolia.entity.BanyueEntity;
import com.solvolia.entity.BayonettaEntity;
import com.solvolia.entity.BelleEntity;
import com.solvolia.entity.BenBiggerEntity;
import com.solvolia.entity.BillyKidEntity;
import com.solvolia.entity.BoaHancockEntity;
import com.solvolia.entity.BulmaEntity;
import com.solvolia.entity.BurniceWhiteEntity;
import com.solvolia.entity.CaesarEntity;
import com.solvolia.entity.CamellyaEntity;
import com.solvolia.entity.CartethyiaEntity;
import com.solvolia.entity.CastoriceEntity;
import com.solvolia.entity.ChangliEntity;
import com.solvolia.entity.ChunLiEntity;
import com.solvolia.entity.CissiaEntity;
import com.solvolia.entity.ClaretEntity;
import com.solvolia.entity.ColumbinaEntity;
import com.solvolia.entity.CorinWickesEntity;
import com.solvolia.entity.CurlyEntity;
import com.solvolia.entity.DarknessEntity;
import com.solvolia.entity.DianeEntity;
import com.solvolia.entity.DimitrescuDaughterEntity;
import com.solvolia.entity.DoctorHouseEntity;
import com.solvolia.entity.EchidnaEntity;
import com.solvolia.entity.ElizabethLionesEntity;
import com.solvolia.entity.EllenJoeEntity;
import com.solvolia.entity.EmiliaEntity;
import com.solvolia.entity.ErzaScarletEntity;
import com.solvolia.entity.EsdeathEntity;
import com.solvolia.entity.EtherBlastEntity;
import com.solvolia.entity.EvanesciaEntity;
import com.solvolia.entity.EvelynChevalierEntity;
import com.solvolia.entity.FernanflooEntity;
import com.solvolia.entity.FireflyEntity;
import com.solvolia.entity.FrierenEntity;
import com.solvolia.entity.FubukiEntity;
import com.solvolia.entity.FurinaEntity;
import com.solvolia.entity.GasaiYunoEntity;
import com.solvolia.entity.GraceHowardEntity;
import com.solvolia.entity.HarumasaEntity;
import com.solvolia.entity.HatsuneMikuEntity;
import com.solvolia.entity.HertaEntity;
import com.solvolia.entity.HimekoEntity;
import com.solvolia.entity.HimenoEntity;
import com.solvolia.entity.HinataHyugaEntity;
import com.solvolia.entity.HornetEntity;
import com.solvolia.entity.HotoriEntity;
import com.solvolia.entity.HsinEntity;
import com.solvolia.entity.HuTaoEntity;
import com.solvolia.entity.HugoVladEntity;
import com.solvolia.entity.JaneDoeEntity;
import com.solvolia.entity.JillValentineEntity;
import com.solvolia.entity.JuFufuEntity;
import com.solvolia.entity.KafkaEntity;
import com.solvolia.entity.KanaoTsuyuriEntity;
import com.solvolia.entity.KasaneTetoEntity;
import com.solvolia.entity.KobayashiEntity;
import com.solvolia.entity.KoledaEntity;
import com.solvolia.entity.KomiShoukoEntity;
import com.solvolia.entity.LadyDimitrescuEntity;
import com.solvolia.entity.LighterEntity;
import com.solvolia.entity.LuciaEntity;
import com.solvolia.entity.LucyEdgerunnersEntity;
import com.solvolia.entity.LucyEntity;
import com.solvolia.entity.LucyHeartfiliaEntity;
import com.solvolia.entity.MakimaEntity;
import com.solvolia.entity.ManatoEntity;
import com.solvolia.entity.MarinKitagawaEntity;
import com.solvolia.entity.MavuikaEntity;
import com.solvolia.entity.MeguminEntity;
import com.solvolia.entity.MerlinEntity;
import com.solvolia.entity.MikasaAckermanEntity;
import com.solvolia.entity.MirkoEntity;
import com.solvolia.entity.MisaAmaneEntity;
import com.solvolia.entity.MitsuriKanrojiEntity;
import com.solvolia.entity.MiyabiMisiramaEntity;
import com.solvolia.entity.MomoAyaseEntity;
import com.solvolia.entity.MomoYaoyorozuEntity;
import com.solvolia.entity.MonikaEntity;
import com.solvolia.entity.MusketShotEntity;
import com.solvolia.entity.NahidaEntity;
import com.solvolia.entity.NamiEntity;
import com.solvolia.entity.NangongYuEntity;
import com.solvolia.entity.NatsukiEntity;
import com.solvolia.entity.NekomataEntity;
import com.solvolia.entity.NezukoEntity;
import com.solvolia.entity.NicoRobinEntity;
import com.solvolia.entity.NicoYazawaEntity;
import com.solvolia.entity.NicoleDemaraEntity;
import com.solvolia.entity.NoelleSilvaEntity;
import com.solvolia.entity.NormaEntity;
import com.solvolia.entity.OchacoUrarakaEntity;
import com.solvolia.entity.OrihimeInoueEntity;
import com.solvolia.entity.OrphieEntity;
import com.solvolia.entity.PanYinhuEntity;
import com.solvolia.entity.PhoenixEntity;
import com.solvolia.entity.PiperWheelEntity;
import com.solvolia.entity.PowerEntity;
import com.solvolia.entity.PromeiaEntity;
import com.solvolia.entity.PulchraEntity;
import com.solvolia.entity.PyroisEntity;
import com.solvolia.entity.QingyiEntity;
import com.solvolia.entity.RaidenShogunEntity;
import com.solvolia.entity.RamEntity;
import com.solvolia.entity.RebeccaEntity;
import com.solvolia.entity.ReiAyanamiEntity;
import com.solvolia.entity.RemEntity;
import com.solvolia.entity.RemielleEntity;
import com.solvolia.entity.RezeEntity;
import com.solvolia.entity.RiasGremoryEntity;
import com.solvolia.entity.RicardoMilosEntity;
import com.solvolia.entity.RinaEntity;
import com.solvolia.entity.RobinEntity;
import com.solvolia.entity.RonovaBossEntity;
import com.solvolia.entity.RonovaEntity;
import com.solvolia.entity.RonovaRavenEntity;
import com.solvolia.entity.RoxyEntity;
import com.solvolia.entity.RukiaKuchikiEntity;
import com.solvolia.entity.RyukoMatoiEntity;
import com.solvolia.entity.SakuraHarunoEntity;
import com.solvolia.entity.SayoriEntity;
import com.solvolia.entity.SeedEntity;
import com.solvolia.entity.SethLowellEntity;
import com.solvolia.entity.ShinkuEntity;
import com.solvolia.entity.ShinobuKochoEntity;
import com.solvolia.entity.ShorekeeperEntity;
import com.solvolia.entity.SigridEntity;
import com.solvolia.entity.SilverWolfEntity;
import com.solvolia.entity.SinonEntity;
import com.solvolia.entity.Soldier11Entity;
import com.solvolia.entity.SoukakuEntity;
import com.solvolia.entity.SunnaEntity;
import com.solvolia.entity.TatsumakiDebrisEntity;
import com.solvolia.entity.TatsumakiEntity;
import com.solvolia.entity.TifaLockhartEntity;
import com.solvolia.entity.TobichiOrigamiEntity;
import com.solvolia.entity.TohruEntity;
import com.solvolia.entity.TokisakiKurumiEntity;
import com.solvolia.entity.TriggerEntity;
import com.solvolia.entity.TsukishiroYanagiEntity;
import com.solvolia.entity.TungTungSahurEntity;
import com.solvolia.entity.TwoBEntity;
import com.solvolia.entity.UkinamiYuzuhaEntity;
import com.solvolia.entity.UzakiHanaEntity;
import com.solvolia.entity.VelinaEntity;
import com.solvolia.entity.VivianEntity;
import com.solvolia.entity.VonLycaonEntity;
import com.solvolia.entity.WilsonEntity;
import com.solvolia.entity.WinryRockbellEntity;
import com.solvolia.entity.YamatoEntity;
import com.solvolia.entity.YatogamiTohkaEntity;
import com.solvolia.entity.YeShunguangEntity;
import com.solvolia.entity.YidhariEntity;
import com.solvolia.entity.YixuanEntity;
import com.solvolia.entity.YorForgerEntity;
import com.solvolia.entity.YoruichiEntity;
import com.solvolia.entity.YuriDdlcEntity;
import com.solvolia.entity.ZankouEntity;
import com.solvolia.entity.ZeroTwoEntity;
import com.solvolia.entity.ZhaoEntity;
import com.solvolia.entity.ZhuYuanEntity;
import com.solvolia.entity.support.dragon.ShenlongEntity;

import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * The class holds no instance state and is never constructed; everything it owns lives in the
 * static final fields below. The JVM initializes a class once per class loader and under its own
 * lock, so even if two threads touch a constant at the same moment, each registration still runs a
 * single time.
 */
public class ModEntities {

    /**
     * Each type is built and registered at class load; the id is the constant's name in lower case.
     * Companions are creatures, the bosses monsters (their natural spawns need it), projectiles misc.
     */
    private static <T extends class_1297> Supplier<class_1299<T>> register(String name, class_1299.class_1300<T> builder) {
        // The same name string reaches both this call and the key on the next line, so the built
        // type and its registry key cannot drift apart unless one of the two calls is edited on
        // its own.
        class_1299<T> type = builder.method_5905(name);
        // Every entry goes through this line, so changing the namespace literal moves all of them
        // at once. An exception thrown here escapes the static initializer that called register,
        // which aborts initialization of ModEntities; the JVM then does not retry, and every later
        // use of the class fails with NoClassDefFoundError.
        class_2378.method_10230(class_7923.field_41177, class_2960.method_60655("solvolia", name), type);
        // The type is already built and registered before it is wrapped, so any constant that a
        // caller can read refers to the very instance that was passed to the registry call above.
        return new RegistrySupplier<>(type);
    }

    /**
     * Most entries below repeat this shape exactly: a constructor reference, the field_6294 group,
     * and the float pair 0.6f and 1.8f. When adding an entry, compare it against this line,
     * because a changed group or float is easy to miss in a list this long.
     */
    public static final Supplier<class_1299<AcheronEntity>> ACHERON =
        register("acheron", class_1299.class_1300.method_5903(AcheronEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<AdaWongEntity>> ADA_WONG =
        register("ada_wong", class_1299.class_1300.method_5903(AdaWongEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<AemeathEntity>> AEMEATH =
        register("aemeath", class_1299.class_1300.method_5903(AemeathEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<AkameEntity>> AKAME =
        register("akame", class_1299.class_1300.method_5903(AkameEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<AkitaNeruEntity>> AKITA_NERU =
        register("akita_neru", class_1299.class_1300.method_5903(AkitaNeruEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<AlbedoEntity>> ALBEDO =
        register("albedo", class_1299.class_1300.method_5903(AlbedoEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<AliceEntity>> ALICE =
        register("alice", class_1299.class_1300.method_5903(AliceEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<AnbyDemaraEntity>> ANBY_DEMARA =
        register("anby_demara", class_1299.class_1300.method_5903(AnbyDemaraEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    /**
     * The digit in the class name becomes its own underscore-separated segment in both the
     * constant and the id ("android_18"), the same pattern SOLDIER_11 uses for "soldier_11".
     */
    public static final Supplier<class_1299<Android18Entity>> ANDROID_18 =
        register("android_18", class_1299.class_1300.method_5903(Android18Entity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<AntonEntity>> ANTON =
        register("anton", class_1299.class_1300.method_5903(AntonEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<AquaEntity>> AQUA =
        register("aqua", class_1299.class_1300.method_5903(AquaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<AriaEntity>> ARIA =
        register("aria", class_1299.class_1300.method_5903(AriaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<ArlecchinoEntity>> ARLECCHINO =
        register("arlecchino", class_1299.class_1300.method_5903(ArlecchinoEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<AstraYaoEntity>> ASTRA_YAO =
        register("astra_yao", class_1299.class_1300.method_5903(AstraYaoEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<AsukaLangleyEntity>> ASUKA_LANGLEY =
        register("asuka_langley", class_1299.class_1300.method_5903(AsukaLangleyEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<AsunaEntity>> ASUNA =
        register("asuna", class_1299.class_1300.method_5903(AsunaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<BanyueEntity>> BANYUE =
        register("banyue", class_1299.class_1300.method_5903(BanyueEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<BayonettaEntity>> BAYONETTA =
        register("bayonetta", class_1299.class_1300.method_5903(BayonettaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<BelleEntity>> BELLE =
        register("belle", class_1299.class_1300.method_5903(BelleEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<BenBiggerEntity>> BEN_BIGGER =
        register("ben_bigger", class_1299.class_1300.method_5903(BenBiggerEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<BillyKidEntity>> BILLY_KID =
        register("billy_kid", class_1299.class_1300.method_5903(BillyKidEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<BoaHancockEntity>> BOA_HANCOCK =
        register("boa_hancock", class_1299.class_1300.method_5903(BoaHancockEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<BulmaEntity>> BULMA =
        register("bulma", class_1299.class_1300.method_5903(BulmaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<BurniceWhiteEntity>> BURNICE_WHITE =
        register("burnice_white", class_1299.class_1300.method_5903(BurniceWhiteEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<CaesarEntity>> CAESAR =
        register("caesar", class_1299.class_1300.method_5903(CaesarEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<CamellyaEntity>> CAMELLYA =
        register("camellya", class_1299.class_1300.method_5903(CamellyaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<CartethyiaEntity>> CARTETHYIA =
        register("cartethyia", class_1299.class_1300.method_5903(CartethyiaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<CastoriceEntity>> CASTORICE =
        register("castorice", class_1299.class_1300.method_5903(CastoriceEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<ChangliEntity>> CHANGLI =
        register("changli", class_1299.class_1300.method_5903(ChangliEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<ChunLiEntity>> CHUN_LI =
        register("chun_li", class_1299.class_1300.method_5903(ChunLiEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<CissiaEntity>> CISSIA =
        register("cissia", class_1299.class_1300.method_5903(CissiaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<ClaretEntity>> CLARET =
        register("claret", class_1299.class_1300.method_5903(ClaretEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<ColumbinaEntity>> COLUMBINA =
        register("columbina", class_1299.class_1300.method_5903(ColumbinaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<CorinWickesEntity>> CORIN_WICKES =
        register("corin_wickes", class_1299.class_1300.method_5903(CorinWickesEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    /**
     * Only the second float differs from the common shape: 0.85f here against 1.8f. The first
     * float stays 0.6f and the group stays field_6294.
     */
    public static final Supplier<class_1299<CurlyEntity>> CURLY =
        register("curly", class_1299.class_1300.method_5903(CurlyEntity::new, class_1311.field_6294).method_17687(0.6f, 0.85f));

    public static final Supplier<class_1299<DarknessEntity>> DARKNESS =
        register("darkness", class_1299.class_1300.method_5903(DarknessEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<DianeEntity>> DIANE =
        register("diane", class_1299.class_1300.method_5903(DianeEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    /**
     * The first entry in field order that uses field_6302 instead of field_6294. The later
     * field_6302 entries pass 1.95f or smaller floats, but this one keeps the common 0.6f and 1.8f
     * pair, so its group is the only argument that sets it apart from the usual shape.
     */
    public static final Supplier<class_1299<DimitrescuDaughterEntity>> DIMITRESCU_DAUGHTER =
        register("dimitrescu_daughter", class_1299.class_1300.method_5903(DimitrescuDaughterEntity::new, class_1311.field_6302).method_17687(0.6f, 1.8f));

    /**
     * The second float, 1.95f, is slightly above the common 1.8f. Every later field_6302 entry
     * except RONOVA_RAVEN uses this same 0.6f and 1.95f pair, and no field_6294 or field_17715
     * entry uses it.
     */
    public static final Supplier<class_1299<DoctorHouseEntity>> DOCTOR_HOUSE =
        register("doctor_house", class_1299.class_1300.method_5903(DoctorHouseEntity::new, class_1311.field_6302).method_17687(0.6f, 1.95f));

    public static final Supplier<class_1299<EchidnaEntity>> ECHIDNA =
        register("echidna", class_1299.class_1300.method_5903(EchidnaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<ElizabethLionesEntity>> ELIZABETH_LIONES =
        register("elizabeth_liones", class_1299.class_1300.method_5903(ElizabethLionesEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<EllenJoeEntity>> ELLEN_JOE =
        register("ellen_joe", class_1299.class_1300.method_5903(EllenJoeEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<EmiliaEntity>> EMILIA =
        register("emilia", class_1299.class_1300.method_5903(EmiliaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<ErzaScarletEntity>> ERZA_SCARLET =
        register("erza_scarlet", class_1299.class_1300.method_5903(ErzaScarletEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<EsdeathEntity>> ESDEATH =
        register("esdeath", class_1299.class_1300.method_5903(EsdeathEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    /**
     * The explicit type argument on method_5903 fixes T to EtherBlastEntity instead of leaving it
     * to inference from the constructor reference. MUSKET_SHOT does the same, while
     * TATSUMAKI_DEBRIS and SHENLONG, which share the field_17715 group, leave T to be inferred.
     * The 0.25f pair is the smallest in the class, and only MUSKET_SHOT and TATSUMAKI_DEBRIS share
     * it.
     */
    public static final Supplier<class_1299<EtherBlastEntity>> ETHER_BLAST =
        register("ether_blast", class_1299.class_1300.<EtherBlastEntity>method_5903(EtherBlastEntity::new, class_1311.field_17715).method_17687(0.25f, 0.25f));

    public static final Supplier<class_1299<EvanesciaEntity>> EVANESCIA =
        register("evanescia", class_1299.class_1300.method_5903(EvanesciaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<EvelynChevalierEntity>> EVELYN_CHEVALIER =
        register("evelyn_chevalier", class_1299.class_1300.method_5903(EvelynChevalierEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    /**
     * Another field_6302 entry with the 0.6f and 1.95f pair. Entries of that group are placed by
     * name among the field_6294 entries, not collected in one place, so finding them means
     * scanning the whole list.
     */
    public static final Supplier<class_1299<FernanflooEntity>> FERNANFLOO =
        register("fernanfloo", class_1299.class_1300.method_5903(FernanflooEntity::new, class_1311.field_6302).method_17687(0.6f, 1.95f));

    public static final Supplier<class_1299<FireflyEntity>> FIREFLY =
        register("firefly", class_1299.class_1300.method_5903(FireflyEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<FrierenEntity>> FRIEREN =
        register("frieren", class_1299.class_1300.method_5903(FrierenEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<FubukiEntity>> FUBUKI =
        register("fubuki", class_1299.class_1300.method_5903(FubukiEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<FurinaEntity>> FURINA =
        register("furina", class_1299.class_1300.method_5903(FurinaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<GasaiYunoEntity>> GASAI_YUNO =
        register("gasai_yuno", class_1299.class_1300.method_5903(GasaiYunoEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<GraceHowardEntity>> GRACE_HOWARD =
        register("grace_howard", class_1299.class_1300.method_5903(GraceHowardEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<HarumasaEntity>> HARUMASA =
        register("harumasa", class_1299.class_1300.method_5903(HarumasaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<HatsuneMikuEntity>> HATSUNE_MIKU =
        register("hatsune_miku", class_1299.class_1300.method_5903(HatsuneMikuEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<HertaEntity>> HERTA =
        register("herta", class_1299.class_1300.method_5903(HertaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<HimekoEntity>> HIMEKO =
        register("himeko", class_1299.class_1300.method_5903(HimekoEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<HimenoEntity>> HIMENO =
        register("himeno", class_1299.class_1300.method_5903(HimenoEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<HinataHyugaEntity>> HINATA_HYUGA =
        register("hinata_hyuga", class_1299.class_1300.method_5903(HinataHyugaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<HornetEntity>> HORNET =
        register("hornet", class_1299.class_1300.method_5903(HornetEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<HotoriEntity>> HOTORI =
        register("hotori", class_1299.class_1300.method_5903(HotoriEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<HsinEntity>> HSIN =
        register("hsin", class_1299.class_1300.method_5903(HsinEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<HugoVladEntity>> HUGO_VLAD =
        register("hugo_vlad", class_1299.class_1300.method_5903(HugoVladEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<HuTaoEntity>> HU_TAO =
        register("hu_tao", class_1299.class_1300.method_5903(HuTaoEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<JaneDoeEntity>> JANE_DOE =
        register("jane_doe", class_1299.class_1300.method_5903(JaneDoeEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<JillValentineEntity>> JILL_VALENTINE =
        register("jill_valentine", class_1299.class_1300.method_5903(JillValentineEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<JuFufuEntity>> JU_FUFU =
        register("ju_fufu", class_1299.class_1300.method_5903(JuFufuEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<KafkaEntity>> KAFKA =
        register("kafka", class_1299.class_1300.method_5903(KafkaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<KanaoTsuyuriEntity>> KANAO_TSUYURI =
        register("kanao_tsuyuri", class_1299.class_1300.method_5903(KanaoTsuyuriEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<KasaneTetoEntity>> KASANE_TETO =
        register("kasane_teto", class_1299.class_1300.method_5903(KasaneTetoEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<KobayashiEntity>> KOBAYASHI =
        register("kobayashi", class_1299.class_1300.method_5903(KobayashiEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<KoledaEntity>> KOLEDA =
        register("koleda", class_1299.class_1300.method_5903(KoledaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<KomiShoukoEntity>> KOMI_SHOUKO =
        register("komi_shouko", class_1299.class_1300.method_5903(KomiShoukoEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    /**
     * The name stem matches DIMITRESCU_DAUGHTER, but this entry uses field_6294 rather than
     * field_6302, with the common floats. Copying one entry to create the other therefore also
     * requires swapping the group.
     */
    public static final Supplier<class_1299<LadyDimitrescuEntity>> LADY_DIMITRESCU =
        register("lady_dimitrescu", class_1299.class_1300.method_5903(LadyDimitrescuEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<LighterEntity>> LIGHTER =
        register("lighter", class_1299.class_1300.method_5903(LighterEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<LuciaEntity>> LUCIA =
        register("lucia", class_1299.class_1300.method_5903(LuciaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    /**
     * The bare id "lucy" sits beside "lucy_edgerunners" and "lucy_heartfilia". Each constant has
     * its own entity class and key, so renaming any of the three must keep the suffixes distinct,
     * or two entries would reach the registry call with one key.
     */
    public static final Supplier<class_1299<LucyEntity>> LUCY =
        register("lucy", class_1299.class_1300.method_5903(LucyEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<LucyEdgerunnersEntity>> LUCY_EDGERUNNERS =
        register("lucy_edgerunners", class_1299.class_1300.method_5903(LucyEdgerunnersEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<LucyHeartfiliaEntity>> LUCY_HEARTFILIA =
        register("lucy_heartfilia", class_1299.class_1300.method_5903(LucyHeartfiliaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<MakimaEntity>> MAKIMA =
        register("makima", class_1299.class_1300.method_5903(MakimaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<ManatoEntity>> MANATO =
        register("manato", class_1299.class_1300.method_5903(ManatoEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<MarinKitagawaEntity>> MARIN_KITAGAWA =
        register("marin_kitagawa", class_1299.class_1300.method_5903(MarinKitagawaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<MavuikaEntity>> MAVUIKA =
        register("mavuika", class_1299.class_1300.method_5903(MavuikaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<MeguminEntity>> MEGUMIN =
        register("megumin", class_1299.class_1300.method_5903(MeguminEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<MerlinEntity>> MERLIN =
        register("merlin", class_1299.class_1300.method_5903(MerlinEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<MikasaAckermanEntity>> MIKASA_ACKERMAN =
        register("mikasa_ackerman", class_1299.class_1300.method_5903(MikasaAckermanEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<MirkoEntity>> MIRKO =
        register("mirko", class_1299.class_1300.method_5903(MirkoEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<MisaAmaneEntity>> MISA_AMANE =
        register("misa_amane", class_1299.class_1300.method_5903(MisaAmaneEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<MitsuriKanrojiEntity>> MITSURI_KANROJI =
        register("mitsuri_kanroji", class_1299.class_1300.method_5903(MitsuriKanrojiEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    /**
     * Both the constant and the id are shortened to "miyabi", while the class is
     * MiyabiMisiramaEntity. A lookup by id has to use the short form.
     */
    public static final Supplier<class_1299<MiyabiMisiramaEntity>> MIYABI =
        register("miyabi", class_1299.class_1300.method_5903(MiyabiMisiramaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<MomoAyaseEntity>> MOMO_AYASE =
        register("momo_ayase", class_1299.class_1300.method_5903(MomoAyaseEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<MomoYaoyorozuEntity>> MOMO_YAOYOROZU =
        register("momo_yaoyorozu", class_1299.class_1300.method_5903(MomoYaoyorozuEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<MonikaEntity>> MONIKA =
        register("monika", class_1299.class_1300.method_5903(MonikaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    /**
     * Same explicit type argument, field_17715 group and 0.25f pair as ETHER_BLAST. It sits among
     * the field_6294 entries only because of where its name falls in the list.
     */
    public static final Supplier<class_1299<MusketShotEntity>> MUSKET_SHOT =
        register("musket_shot", class_1299.class_1300.<MusketShotEntity>method_5903(MusketShotEntity::new, class_1311.field_17715).method_17687(0.25f, 0.25f));

    public static final Supplier<class_1299<NahidaEntity>> NAHIDA =
        register("nahida", class_1299.class_1300.method_5903(NahidaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<NamiEntity>> NAMI =
        register("nami", class_1299.class_1300.method_5903(NamiEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<NangongYuEntity>> NANGONG_YU =
        register("nangong_yu", class_1299.class_1300.method_5903(NangongYuEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<NatsukiEntity>> NATSUKI =
        register("natsuki", class_1299.class_1300.method_5903(NatsukiEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<NekomataEntity>> NEKOMATA =
        register("nekomata", class_1299.class_1300.method_5903(NekomataEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<NezukoEntity>> NEZUKO =
        register("nezuko", class_1299.class_1300.method_5903(NezukoEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<NicoleDemaraEntity>> NICOLE_DEMARA =
        register("nicole_demara", class_1299.class_1300.method_5903(NicoleDemaraEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<NicoRobinEntity>> NICO_ROBIN =
        register("nico_robin", class_1299.class_1300.method_5903(NicoRobinEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<NicoYazawaEntity>> NICO_YAZAWA =
        register("nico_yazawa", class_1299.class_1300.method_5903(NicoYazawaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<NoelleSilvaEntity>> NOELLE_SILVA =
        register("noelle_silva", class_1299.class_1300.method_5903(NoelleSilvaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<NormaEntity>> NORMA =
        register("norma", class_1299.class_1300.method_5903(NormaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<OchacoUrarakaEntity>> OCHACO_URARAKA =
        register("ochaco_uraraka", class_1299.class_1300.method_5903(OchacoUrarakaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<OrihimeInoueEntity>> ORIHIME_INOUE =
        register("orihime_inoue", class_1299.class_1300.method_5903(OrihimeInoueEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<OrphieEntity>> ORPHIE =
        register("orphie", class_1299.class_1300.method_5903(OrphieEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<PanYinhuEntity>> PAN_YINHU =
        register("pan_yinhu", class_1299.class_1300.method_5903(PanYinhuEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<PhoenixEntity>> PHOENIX =
        register("phoenix", class_1299.class_1300.method_5903(PhoenixEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<PiperWheelEntity>> PIPER_WHEEL =
        register("piper_wheel", class_1299.class_1300.method_5903(PiperWheelEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<PowerEntity>> POWER =
        register("power", class_1299.class_1300.method_5903(PowerEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<PromeiaEntity>> PROMEIA =
        register("promeia", class_1299.class_1300.method_5903(PromeiaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<PulchraEntity>> PULCHRA =
        register("pulchra", class_1299.class_1300.method_5903(PulchraEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<PyroisEntity>> PYROIS =
        register("pyrois", class_1299.class_1300.method_5903(PyroisEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<QingyiEntity>> QINGYI =
        register("qingyi", class_1299.class_1300.method_5903(QingyiEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<RaidenShogunEntity>> RAIDEN_SHOGUN =
        register("raiden_shogun", class_1299.class_1300.method_5903(RaidenShogunEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<RamEntity>> RAM =
        register("ram", class_1299.class_1300.method_5903(RamEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<RebeccaEntity>> REBECCA =
        register("rebecca", class_1299.class_1300.method_5903(RebeccaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<ReiAyanamiEntity>> REI_AYANAMI =
        register("rei_ayanami", class_1299.class_1300.method_5903(ReiAyanamiEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<RemEntity>> REM =
        register("rem", class_1299.class_1300.method_5903(RemEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<RemielleEntity>> REMIELLE =
        register("remielle", class_1299.class_1300.method_5903(RemielleEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<RezeEntity>> REZE =
        register("reze", class_1299.class_1300.method_5903(RezeEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<RiasGremoryEntity>> RIAS_GREMORY =
        register("rias_gremory", class_1299.class_1300.method_5903(RiasGremoryEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    /**
     * field_6302 with 0.6f and 1.95f: apart from the constructor reference and the name, the same
     * arguments as DOCTOR_HOUSE.
     */
    public static final Supplier<class_1299<RicardoMilosEntity>> RICARDO_MILOS =
        register("ricardo_milos", class_1299.class_1300.method_5903(RicardoMilosEntity::new, class_1311.field_6302).method_17687(0.6f, 1.95f));

    /**
     * The constant has an _ENTITY suffix that the id lacks, so the key is "rina". Unlike the other
     * entries, this id is not the constant's name in lower case, and a lookup must use "rina".
     */
    public static final Supplier<class_1299<RinaEntity>> RINA_ENTITY =
        register("rina", class_1299.class_1300.method_5903(RinaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<RobinEntity>> ROBIN =
        register("robin", class_1299.class_1300.method_5903(RobinEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    /**
     * RONOVA, RONOVA_BOSS and RONOVA_RAVEN are three separate registrations, each with its own
     * constructor and key. Only this one uses field_6294 and the common floats; the other two use
     * field_6302.
     */
    public static final Supplier<class_1299<RonovaEntity>> RONOVA =
        register("ronova", class_1299.class_1300.method_5903(RonovaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    /**
     * field_6302 with the 0.6f and 1.95f pair. It is built from RonovaBossEntity::new under
     * "ronova_boss", independent of the RONOVA registration just above.
     */
    public static final Supplier<class_1299<RonovaBossEntity>> RONOVA_BOSS =
        register("ronova_boss", class_1299.class_1300.method_5903(RonovaBossEntity::new, class_1311.field_6302).method_17687(0.6f, 1.95f));

    /**
     * The only field_6302 entry with floats below the common pair: 0.4f and 0.8f, both smaller
     * than 0.6f and 1.8f, against the 1.95f the other boss-sized entries in that group use.
     */
    public static final Supplier<class_1299<RonovaRavenEntity>> RONOVA_RAVEN =
        register("ronova_raven", class_1299.class_1300.method_5903(RonovaRavenEntity::new, class_1311.field_6302).method_17687(0.4f, 0.8f));

    public static final Supplier<class_1299<RoxyEntity>> ROXY =
        register("roxy", class_1299.class_1300.method_5903(RoxyEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<RukiaKuchikiEntity>> RUKIA_KUCHIKI =
        register("rukia_kuchiki", class_1299.class_1300.method_5903(RukiaKuchikiEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<RyukoMatoiEntity>> RYUKO_MATOI =
        register("ryuko_matoi", class_1299.class_1300.method_5903(RyukoMatoiEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<SakuraHarunoEntity>> SAKURA_HARUNO =
        register("sakura_haruno", class_1299.class_1300.method_5903(SakuraHarunoEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<SayoriEntity>> SAYORI =
        register("sayori", class_1299.class_1300.method_5903(SayoriEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<SeedEntity>> SEED =
        register("seed", class_1299.class_1300.method_5903(SeedEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<SethLowellEntity>> SETH_LOWELL =
        register("seth_lowell", class_1299.class_1300.method_5903(SethLowellEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    /**
     * The only entity class here that comes from the support.dragon subpackage, and the entry with
     * the largest floats. Its 3.0f is five times the common 0.6f, and its 8.0f is more than four
     * times 1.8f. It shares field_17715 with the three 0.25f entries but, unlike ETHER_BLAST and
     * MUSKET_SHOT, leaves T to be inferred.
     */
    public static final Supplier<class_1299<ShenlongEntity>> SHENLONG =
        register("shenlong", class_1299.class_1300.method_5903(ShenlongEntity::new, class_1311.field_17715).method_17687(3.0f, 8.0f));

    public static final Supplier<class_1299<ShinkuEntity>> SHINKU =
        register("shinku", class_1299.class_1300.method_5903(ShinkuEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<ShinobuKochoEntity>> SHINOBU_KOCHO =
        register("shinobu_kocho", class_1299.class_1300.method_5903(ShinobuKochoEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<ShorekeeperEntity>> SHOREKEEPER =
        register("shorekeeper", class_1299.class_1300.method_5903(ShorekeeperEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<SigridEntity>> SIGRID =
        register("sigrid", class_1299.class_1300.method_5903(SigridEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<SilverWolfEntity>> SILVER_WOLF =
        register("silver_wolf", class_1299.class_1300.method_5903(SilverWolfEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<SinonEntity>> SINON =
        register("sinon", class_1299.class_1300.method_5903(SinonEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<Soldier11Entity>> SOLDIER_11 =
        register("soldier_11", class_1299.class_1300.method_5903(Soldier11Entity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<SoukakuEntity>> SOUKAKU =
        register("soukaku", class_1299.class_1300.method_5903(SoukakuEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<SunnaEntity>> SUNNA =
        register("sunna", class_1299.class_1300.method_5903(SunnaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    /**
     * TATSUMAKI and TATSUMAKI_DEBRIS are separate registrations with separate keys. This one uses
     * field_6294 with the common floats; the next uses field_17715 with 0.25f.
     */
    public static final Supplier<class_1299<TatsumakiEntity>> TATSUMAKI =
        register("tatsumaki", class_1299.class_1300.method_5903(TatsumakiEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    /**
     * Same group and floats as ETHER_BLAST and MUSKET_SHOT, but without their explicit type
     * argument. T is inferred from TatsumakiDebrisEntity::new and from the field's declared type.
     */
    public static final Supplier<class_1299<TatsumakiDebrisEntity>> TATSUMAKI_DEBRIS =
        register("tatsumaki_debris", class_1299.class_1300.method_5903(TatsumakiDebrisEntity::new, class_1311.field_17715).method_17687(0.25f, 0.25f));

    public static final Supplier<class_1299<TifaLockhartEntity>> TIFA_LOCKHART =
        register("tifa_lockhart", class_1299.class_1300.method_5903(TifaLockhartEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<TobichiOrigamiEntity>> TOBICHI_ORIGAMI =
        register("tobichi_origami", class_1299.class_1300.method_5903(TobichiOrigamiEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<TohruEntity>> TOHRU =
        register("tohru", class_1299.class_1300.method_5903(TohruEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<TokisakiKurumiEntity>> TOKISAKI_KURUMI =
        register("tokisaki_kurumi", class_1299.class_1300.method_5903(TokisakiKurumiEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<TriggerEntity>> TRIGGER =
        register("trigger", class_1299.class_1300.method_5903(TriggerEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<TsukishiroYanagiEntity>> TSUKISHIRO_YANAGI =
        register("tsukishiro_yanagi", class_1299.class_1300.method_5903(TsukishiroYanagiEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    /**
     * field_6302 with 0.6f and 1.95f. In field order it is the second-to-last entry of that group,
     * with only WILSON after it.
     */
    public static final Supplier<class_1299<TungTungSahurEntity>> TUNG_TUNG_SAHUR =
        register("tung_tung_sahur", class_1299.class_1300.method_5903(TungTungSahurEntity::new, class_1311.field_6302).method_17687(0.6f, 1.95f));

    /**
     * The id spells the leading number as a word, "two_b", matching the constant; a digit form
     * would be a different key.
     */
    public static final Supplier<class_1299<TwoBEntity>> TWO_B =
        register("two_b", class_1299.class_1300.method_5903(TwoBEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<UkinamiYuzuhaEntity>> UKINAMI_YUZUHA =
        register("ukinami_yuzuha", class_1299.class_1300.method_5903(UkinamiYuzuhaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<UzakiHanaEntity>> UZAKI_HANA =
        register("uzaki_hana", class_1299.class_1300.method_5903(UzakiHanaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<VelinaEntity>> VELINA =
        register("velina", class_1299.class_1300.method_5903(VelinaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<VivianEntity>> VIVIAN =
        register("vivian", class_1299.class_1300.method_5903(VivianEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<VonLycaonEntity>> VON_LYCAON =
        register("von_lycaon", class_1299.class_1300.method_5903(VonLycaonEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    /**
     * The last field_6302 entry in field order. Like the other entries with 0.6f and 1.95f, it
     * differs from the common shape in both its group and its second float.
     */
    public static final Supplier<class_1299<WilsonEntity>> WILSON =
        register("wilson", class_1299.class_1300.method_5903(WilsonEntity::new, class_1311.field_6302).method_17687(0.6f, 1.95f));

    public static final Supplier<class_1299<WinryRockbellEntity>> WINRY_ROCKBELL =
        register("winry_rockbell", class_1299.class_1300.method_5903(WinryRockbellEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<YamatoEntity>> YAMATO =
        register("yamato", class_1299.class_1300.method_5903(YamatoEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<YatogamiTohkaEntity>> YATOGAMI_TOHKA =
        register("yatogami_tohka", class_1299.class_1300.method_5903(YatogamiTohkaEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<YeShunguangEntity>> YE_SHUNGUANG =
        register("ye_shunguang", class_1299.class_1300.method_5903(YeShunguangEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<YidhariEntity>> YIDHARI =
        register("yidhari", class_1299.class_1300.method_5903(YidhariEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<YixuanEntity>> YIXUAN =
        register("yixuan", class_1299.class_1300.method_5903(YixuanEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<YoruichiEntity>> YORUICHI =
        register("yoruichi", class_1299.class_1300.method_5903(YoruichiEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    /**
     * Field order puts YOR_FORGER after YORUICHI, although the imports list YorForgerEntity first.
     * Field order, not import order, decides when each registration runs.
     */
    public static final Supplier<class_1299<YorForgerEntity>> YOR_FORGER =
        register("yor_forger", class_1299.class_1300.method_5903(YorForgerEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<YuriDdlcEntity>> YURI_DDLC =
        register("yuri_ddlc", class_1299.class_1300.method_5903(YuriDdlcEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<ZankouEntity>> ZANKOU =
        register("zankou", class_1299.class_1300.method_5903(ZankouEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<ZeroTwoEntity>> ZERO_TWO =
        register("zero_two", class_1299.class_1300.method_5903(ZeroTwoEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    public static final Supplier<class_1299<ZhaoEntity>> ZHAO =
        register("zhao", class_1299.class_1300.method_5903(ZhaoEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    /**
     * This is the last static initializer, so its registration finishes class initialization. A
     * call to init therefore returns only after this entry and every entry above it have been
     * registered.
     */
    public static final Supplier<class_1299<ZhuYuanEntity>> ZHU_YUAN =
        register("zhu_yuan", class_1299.class_1300.method_5903(ZhuYuanEntity::new, class_1311.field_6294).method_17687(0.6f, 1.8f));

    /**
     * Calling this forces class loading, so every static registration runs once, in field order.
     */
    public static void init() {
        // Trigger class loading
    }
}
