/*
 * Collects, when the class is first initialized, one Binding per entity type into the shared
 * ATTRIBUTES list, pairing each ModEntities type with a supplier for its attribute set. The static
 * block resolves every type with get() and passes each type and supplier to the private add
 * helper, which wraps the pair in a Binding record and appends it. The attribute suppliers are
 * method references and are not run here; only whoever later calls get() on a supplier runs the
 * referenced method. The list keeps the entries in the order the add calls appear.
 */
package com.solvolia.entity;

import com.solvolia.registry.ModEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1634;
import net.minecraft.class_5132;

/**
 * Atributos de cada tipo de entidad: une el tipo registrado con el proveedor de su
 * constructor de atributos.
 */
public final class WaifuAttributeBindings {
	/**
	 * Pairs an entity type, whose entity class extends class_1309, with a Supplier of
	 * class_5132.class_5133. Storing a supplier rather than a built value means each get() on it
	 * invokes the referenced method again, so the value is produced on demand and not once at
	 * class load. The wildcard means the concrete entity class cannot be recovered from a Binding,
	 * only the upper bound class_1309.
	 */
	public record Binding(class_1299<? extends class_1309> type, Supplier<class_5132.class_5133> attributes) {}

	/**
	 * In this class only the static initializer below fills it, so it is complete once
	 * initialization finishes. The field is final but the ArrayList behind it is not: callers can
	 * add or remove entries, and nothing here synchronizes that.
	 */
	public static final List<Binding> ATTRIBUTES = new ArrayList<>();

	static {
		// Every ModEntities.X.get() argument is evaluated right here during class initialization,
		// so each registered type must be obtainable at that moment. An exception from any get()
		// aborts the whole initializer, and the class then fails on every later access
		// (ExceptionInInitializerError first, NoClassDefFoundError after). This first line becomes
		// index 0 of ATTRIBUTES.
		add(ATTRIBUTES, ModEntities.MIYABI.get(), MiyabiMisiramaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ASTRA_YAO.get(), AstraYaoEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ELLEN_JOE.get(), EllenJoeEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.BURNICE_WHITE.get(), BurniceWhiteEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.YE_SHUNGUANG.get(), YeShunguangEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.NICOLE_DEMARA.get(), NicoleDemaraEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ANBY_DEMARA.get(), AnbyDemaraEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.GRACE_HOWARD.get(), GraceHowardEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.UKINAMI_YUZUHA.get(), UkinamiYuzuhaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.PROMEIA.get(), PromeiaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.REMIELLE.get(), RemielleEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.TOKISAKI_KURUMI.get(), TokisakiKurumiEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.YIDHARI.get(), YidhariEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.VON_LYCAON.get(), VonLycaonEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.RICARDO_MILOS.get(), RicardoMilosEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.DOCTOR_HOUSE.get(), DoctorHouseEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.WILSON.get(), WilsonEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.FERNANFLOO.get(), FernanflooEntity::createAttributes);
		// RONOVA_BOSS and RONOVA further down are separate constants, each with its own entity
		// class and its own Binding.
		add(ATTRIBUTES, ModEntities.RONOVA_BOSS.get(), RonovaBossEntity::createAttributes);
		// Unlike the other lines, the supplier here is class_1634::method_26925 rather than a
		// createAttributes method of a class in this package, so this type's attributes come from
		// that factory. It still has to return class_5132.class_5133 to fit the Supplier.
		add(ATTRIBUTES, ModEntities.RONOVA_RAVEN.get(), class_1634::method_26925);
		add(ATTRIBUTES, ModEntities.CURLY.get(), CurlyEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.TUNG_TUNG_SAHUR.get(), TungTungSahurEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.RINA_ENTITY.get(), RinaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.KOLEDA.get(), KoledaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.SOLDIER_11.get(), Soldier11Entity::createAttributes);
		add(ATTRIBUTES, ModEntities.TOBICHI_ORIGAMI.get(), TobichiOrigamiEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.NEKOMATA.get(), NekomataEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.BILLY_KID.get(), BillyKidEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.YIXUAN.get(), YixuanEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ZHU_YUAN.get(), ZhuYuanEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.QINGYI.get(), QingyiEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.PYROIS.get(), PyroisEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.NORMA.get(), NormaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.VELINA.get(), VelinaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.SIGRID.get(), SigridEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.CLARET.get(), ClaretEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ROXY.get(), RoxyEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ORPHIE.get(), OrphieEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.SEED.get(), SeedEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.MANATO.get(), ManatoEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.LUCIA.get(), LuciaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.BANYUE.get(), BanyueEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ZHAO.get(), ZhaoEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ARIA.get(), AriaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.SUNNA.get(), SunnaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.CISSIA.get(), CissiaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.NANGONG_YU.get(), NangongYuEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.TSUKISHIRO_YANAGI.get(), TsukishiroYanagiEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.HARUMASA.get(), HarumasaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.EVELYN_CHEVALIER.get(), EvelynChevalierEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.PULCHRA.get(), PulchraEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.YURI_DDLC.get(), YuriDdlcEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.YORUICHI.get(), YoruichiEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.YOR_FORGER.get(), YorForgerEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.YAMATO.get(), YamatoEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.WINRY_ROCKBELL.get(), WinryRockbellEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.UZAKI_HANA.get(), UzakiHanaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.RUKIA_KUCHIKI.get(), RukiaKuchikiEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.TWO_B.get(), TwoBEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.TOHRU.get(), TohruEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.TIFA_LOCKHART.get(), TifaLockhartEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.TATSUMAKI.get(), TatsumakiEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.SINON.get(), SinonEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.SHINOBU_KOCHO.get(), ShinobuKochoEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.SAYORI.get(), SayoriEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.SAKURA_HARUNO.get(), SakuraHarunoEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.RYUKO_MATOI.get(), RyukoMatoiEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.RIAS_GREMORY.get(), RiasGremoryEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.REZE.get(), RezeEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.REM.get(), RemEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.REI_AYANAMI.get(), ReiAyanamiEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.REBECCA.get(), RebeccaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.RAM.get(), RamEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.POWER.get(), PowerEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ORIHIME_INOUE.get(), OrihimeInoueEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.OCHACO_URARAKA.get(), OchacoUrarakaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.NOELLE_SILVA.get(), NoelleSilvaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.NICO_YAZAWA.get(), NicoYazawaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.NICO_ROBIN.get(), NicoRobinEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.NATSUKI.get(), NatsukiEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.NAMI.get(), NamiEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.MONIKA.get(), MonikaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.MOMO_YAOYOROZU.get(), MomoYaoyorozuEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.MOMO_AYASE.get(), MomoAyaseEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.MITSURI_KANROJI.get(), MitsuriKanrojiEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.MISA_AMANE.get(), MisaAmaneEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.MIRKO.get(), MirkoEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.MIKASA_ACKERMAN.get(), MikasaAckermanEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.MERLIN.get(), MerlinEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.MARIN_KITAGAWA.get(), MarinKitagawaEntity::createAttributes);
		// The three LUCY constants (here, the next line and LUCY further down) are distinct and
		// each gets its own entry. add does not look for repeats, so listing one type twice would
		// store two Bindings for it.
		add(ATTRIBUTES, ModEntities.LUCY_HEARTFILIA.get(), LucyHeartfiliaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.LUCY_EDGERUNNERS.get(), LucyEdgerunnersEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.LADY_DIMITRESCU.get(), LadyDimitrescuEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.DIMITRESCU_DAUGHTER.get(), DimitrescuDaughterEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.KOMI_SHOUKO.get(), KomiShoukoEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.KOBAYASHI.get(), KobayashiEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.KANAO_TSUYURI.get(), KanaoTsuyuriEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.JILL_VALENTINE.get(), JillValentineEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.HORNET.get(), HornetEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.HINATA_HYUGA.get(), HinataHyugaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.HIMENO.get(), HimenoEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.GASAI_YUNO.get(), GasaiYunoEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.FUBUKI.get(), FubukiEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.FRIEREN.get(), FrierenEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ESDEATH.get(), EsdeathEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ERZA_SCARLET.get(), ErzaScarletEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ELIZABETH_LIONES.get(), ElizabethLionesEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ECHIDNA.get(), EchidnaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.DIANE.get(), DianeEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.CHUN_LI.get(), ChunLiEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.BULMA.get(), BulmaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.BOA_HANCOCK.get(), BoaHancockEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.BAYONETTA.get(), BayonettaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ASUNA.get(), AsunaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ASUKA_LANGLEY.get(), AsukaLangleyEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ANDROID_18.get(), Android18Entity::createAttributes);
		add(ATTRIBUTES, ModEntities.ALBEDO.get(), AlbedoEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.AKAME.get(), AkameEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ADA_WONG.get(), AdaWongEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.TRIGGER.get(), TriggerEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.HUGO_VLAD.get(), HugoVladEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.VIVIAN.get(), VivianEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.JU_FUFU.get(), JuFufuEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.PAN_YINHU.get(), PanYinhuEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ALICE.get(), AliceEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ANTON.get(), AntonEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.BEN_BIGGER.get(), BenBiggerEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.CORIN_WICKES.get(), CorinWickesEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.LUCY.get(), LucyEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.PIPER_WHEEL.get(), PiperWheelEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.SOUKAKU.get(), SoukakuEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.SETH_LOWELL.get(), SethLowellEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.JANE_DOE.get(), JaneDoeEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.CAESAR.get(), CaesarEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.LIGHTER.get(), LighterEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.AQUA.get(), AquaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.MEGUMIN.get(), MeguminEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.DARKNESS.get(), DarknessEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.YATOGAMI_TOHKA.get(), YatogamiTohkaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.PHOENIX.get(), PhoenixEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.HATSUNE_MIKU.get(), HatsuneMikuEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.KASANE_TETO.get(), KasaneTetoEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.AKITA_NERU.get(), AkitaNeruEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.BELLE.get(), BelleEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.RONOVA.get(), RonovaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ZERO_TWO.get(), ZeroTwoEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.EMILIA.get(), EmiliaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.MAKIMA.get(), MakimaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.NEZUKO.get(), NezukoEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.EVANESCIA.get(), EvanesciaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.CASTORICE.get(), CastoriceEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.SILVER_WOLF.get(), SilverWolfEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.HERTA.get(), HertaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ACHERON.get(), AcheronEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.FIREFLY.get(), FireflyEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ROBIN.get(), RobinEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.HIMEKO.get(), HimekoEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.KAFKA.get(), KafkaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ZANKOU.get(), ZankouEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.HOTORI.get(), HotoriEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.SHINKU.get(), ShinkuEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.CARTETHYIA.get(), CartethyiaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.HSIN.get(), HsinEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.AEMEATH.get(), AemeathEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.CHANGLI.get(), ChangliEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.SHOREKEEPER.get(), ShorekeeperEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.CAMELLYA.get(), CamellyaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.COLUMBINA.get(), ColumbinaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.ARLECCHINO.get(), ArlecchinoEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.NAHIDA.get(), NahidaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.MAVUIKA.get(), MavuikaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.FURINA.get(), FurinaEntity::createAttributes);
		add(ATTRIBUTES, ModEntities.RAIDEN_SHOGUN.get(), RaidenShogunEntity::createAttributes);
		// Last entry, so it ends up at the end of ATTRIBUTES. An entity type with no line in this
		// block has no Binding in the list.
		add(ATTRIBUTES, ModEntities.HU_TAO.get(), HuTaoEntity::createAttributes);
	}

	/**
	 * Private and empty so the class cannot be instantiated; everything it offers is static.
	 */
	private WaifuAttributeBindings() {}

	/**
	 * T lets any class_1299 whose entity class extends class_1309 be passed, and the value is then
	 * stored under the record's wildcard. The target list is a parameter instead of a direct write
	 * to ATTRIBUTES, so every call in the static block names the list it fills. Neither type nor
	 * attributes is checked for null; a null from a get() call would be stored as is.
	 */
	private static <T extends class_1309> void add(List<Binding> list, class_1299<T> type,
			Supplier<class_5132.class_5133> attributes) {
		// Appends, so the order of ATTRIBUTES matches call order. ArrayList grows its backing
		// array as needed and never overwrites an earlier entry.
		list.add(new Binding(type, attributes));
	}
}
