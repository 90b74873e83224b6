/*
 * Gathers the client-side bindings for the mod into four public lists: model layers, entity
 * renderers, menu screens and block-entity renderers. A static initializer fills all four once,
 * when the class is first initialized, by calling one of four private add overloads; each overload
 * wraps its arguments in the matching record and appends it. The compiler picks the overload from
 * the argument types, so a binding can only land in the list whose record fits it. Nothing in the
 * class reads the lists back; entries stay in insertion order for whatever code iterates them.
 */
package com.solvolia.client;

import com.solvolia.client.bust.WaifuBustLayers;
import com.solvolia.entity.client.AcheronRenderer;
import com.solvolia.entity.client.AdaWongRenderer;
import com.solvolia.entity.client.AemeathRenderer;
import com.solvolia.entity.client.AkameRenderer;
import com.solvolia.entity.client.AkitaNeruRenderer;
import com.solvolia.entity.client.AlbedoRenderer;
import com.solvolia.entity.client.AliceRenderer;
import com.solvolia.entity.client.AnbyDemaraRenderer;
import com.solvolia.entity.client.Android18Renderer;
import com.solvolia.entity.client.AntonRenderer;
import com.solvolia.entity.client.AquaRenderer;
import com.solvolia.entity.client.AriaRenderer;
import com.solvolia.entity.client.ArlecchinoRenderer;
import com.solvolia.entity.client.AstraYaoRenderer;
import com.solvolia.entity.client.AsukaLangleyRenderer;
import com.solvolia.entity.client.AsunaRenderer;
import com.solvolia.entity.client.BanyueRenderer;
import com.solvolia.entity.client.BayonettaRenderer;
import com.solvolia.entity.client.BelleRenderer;
import com.solvolia.entity.client.BenBiggerRenderer;
import com.solvolia.entity.client.BillyKidRenderer;
import com.solvolia.entity.client.BoaHancockRenderer;
import com.solvolia.entity.client.BulmaRenderer;
import com.solvolia.entity.client.BurniceWhiteRenderer;
import com.solvolia.entity.client.CaesarRenderer;
import com.solvolia.entity.client.CamellyaRenderer;
import com.solvolia.entity.client.CartethyiaRenderer;
import com.solvolia.entity.client.CastoriceRenderer;
import com.solvolia.entity.client.ChangliRenderer;
import com.solvolia.entity.client.ChunLiRenderer;
import com.solvolia.entity.client.CissiaRenderer;
import com.solvolia.entity.client.ClaretRenderer;
import com.solvolia.entity.client.ColumbinaRenderer;
import com.solvolia.entity.client.CorinWickesRenderer;
import com.solvolia.entity.client.CurlyRenderer;
import com.solvolia.entity.client.DarknessRenderer;
import com.solvolia.entity.client.DianeRenderer;
import com.solvolia.entity.client.DimitrescuDaughterRenderer;
import com.solvolia.entity.client.DoctorHouseRenderer;
import com.solvolia.entity.client.EchidnaRenderer;
import com.solvolia.entity.client.ElizabethLionesRenderer;
import com.solvolia.entity.client.EllenJoeRenderer;
import com.solvolia.entity.client.EmiliaRenderer;
import com.solvolia.entity.client.ErzaScarletRenderer;
import com.solvolia.entity.client.EsdeathRenderer;
import com.solvolia.entity.client.EtherBlastRenderer;
import com.solvolia.entity.client.EvanesciaRenderer;
import com.solvolia.entity.client.EvelynChevalierRenderer;
import com.solvolia.entity.client.FernanflooRenderer;
import com.solvolia.entity.client.FireflyRenderer;
import com.solvolia.entity.client.FrierenRenderer;
import com.solvolia.entity.client.FubukiRenderer;
import com.solvolia.entity.client.FurinaRenderer;
import com.solvolia.entity.client.GasaiYunoRenderer;
import com.solvolia.entity.client.GraceHowardRenderer;
import com.solvolia.entity.client.HarumasaRenderer;
import com.solvolia.entity.client.HatsuneMikuRenderer;
import com.solvolia.entity.client.HertaRenderer;
import com.solvolia.entity.client.HimekoRenderer;
import com.solvolia.entity.client.HimenoRenderer;
import com.solvolia.entity.client.HinataHyugaRenderer;
import com.solvolia.entity.client.HornetRenderer;
import com.solvolia.entity.client.HotoriRenderer;
import com.solvolia.entity.client.HsinRenderer;
import com.solvolia.entity.client.HuTaoRenderer;
import com.solvolia.entity.client.HugoVladRenderer;
import com.solvolia.entity.client.JaneDoeModel;
import com.solvolia.entity.client.JaneDoeRenderer;
import com.solvolia.entity.client.JillValentineRenderer;
import com.solvolia.entity.client.JuFufuRenderer;
import com.solvolia.entity.client.KafkaRenderer;
import com.solvolia.entity.client.KanaoTsuyuriRenderer;
import com.solvolia.entity.client.KasaneTetoRenderer;
import com.solvolia.entity.client.KobayashiRenderer;
import com.solvolia.entity.client.KoledaRenderer;
import com.solvolia.entity.client.KomiShoukoRenderer;
import com.solvolia.entity.client.LadyDimitrescuRenderer;
import com.solvolia.entity.client.LighterRenderer;
import com.solvolia.entity.client.LuciaRenderer;
import com.solvolia.entity.client.LucyEdgerunnersRenderer;
import com.solvolia.entity.client.LucyHeartfiliaRenderer;
import com.solvolia.entity.client.LucyRenderer;
import com.solvolia.entity.client.MakimaRenderer;
import com.solvolia.entity.client.ManatoRenderer;
import com.solvolia.entity.client.MarinKitagawaRenderer;
import com.solvolia.entity.client.MavuikaRenderer;
import com.solvolia.entity.client.MeguminRenderer;
import com.solvolia.entity.client.MerlinRenderer;
import com.solvolia.entity.client.MikasaAckermanRenderer;
import com.solvolia.entity.client.MirkoRenderer;
import com.solvolia.entity.client.MisaAmaneRenderer;
import com.solvolia.entity.client.MitsuriKanrojiRenderer;
import com.solvolia.entity.client.MiyabiMisiramaRenderer;
import com.solvolia.entity.client.MomoAyaseRenderer;
import com.solvolia.entity.client.MomoYaoyorozuRenderer;
import com.solvolia.entity.client.MonikaRenderer;
import com.solvolia.entity.client.MusketShotRenderer;
import com.solvolia.entity.client.NahidaRenderer;
import com.solvolia.entity.client.NamiRenderer;
import com.solvolia.entity.client.NangongYuRenderer;
import com.solvolia.entity.client.NatsukiRenderer;
import com.solvolia.entity.client.NekomataRenderer;
import com.solvolia.entity.client.NezukoRenderer;
import com.solvolia.entity.client.NicoRobinRenderer;
import com.solvolia.entity.client.NicoYazawaRenderer;
import com.solvolia.entity.client.NicoleDemaraRenderer;
import com.solvolia.entity.client.NoelleSilvaRenderer;
import com.solvolia.entity.client.NormaRenderer;
import com.solvolia.entity.client.OchacoUrarakaRenderer;
import com.solvolia.entity.client.OrihimeInoueRenderer;
import com.solvolia.entity.client.OrphieRenderer;
import com.solvolia.entity.client.PanYinhuRenderer;
import com.solvolia.entity.client.PhoenixRenderer;
import com.solvolia.entity.client.PiperWheelRenderer;
import com.solvolia.entity.client.PowerRenderer;
import com.solvolia.entity.client.PromeiaRenderer;
import com.solvolia.entity.client.PulchraRenderer;
import com.solvolia.entity.client.PyroisRenderer;
import com.solvolia.entity.client.QingyiRenderer;
import com.solvolia.entity.client.RaidenShogunRenderer;
import com.solvolia.entity.client.RamRenderer;
import com.solvolia.entity.client.RebeccaRenderer;
import com.solvolia.entity.client.ReiAyanamiRenderer;
import com.solvolia.entity.client.RemRenderer;
import com.solvolia.entity.client.RemielleModel;
import com.solvolia.entity.client.RemielleRenderer;
import com.solvolia.entity.client.RezeRenderer;
import com.solvolia.entity.client.RiasGremoryRenderer;
import com.solvolia.entity.client.RicardoMilosRenderer;
import com.solvolia.entity.client.RinaRenderer;
import com.solvolia.entity.client.RobinRenderer;
import com.solvolia.entity.client.RonovaBossRenderer;
import com.solvolia.entity.client.RonovaRavenRenderer;
import com.solvolia.entity.client.RonovaRenderer;
import com.solvolia.entity.client.RoxyRenderer;
import com.solvolia.entity.client.RukiaKuchikiRenderer;
import com.solvolia.entity.client.RyukoMatoiRenderer;
import com.solvolia.entity.client.SakuraHarunoRenderer;
import com.solvolia.entity.client.SayoriRenderer;
import com.solvolia.entity.client.SeedRenderer;
import com.solvolia.entity.client.SethLowellRenderer;
import com.solvolia.entity.client.ShinkuRenderer;
import com.solvolia.entity.client.ShinobuKochoRenderer;
import com.solvolia.entity.client.ShorekeeperRenderer;
import com.solvolia.entity.client.SigridRenderer;
import com.solvolia.entity.client.SilverWolfRenderer;
import com.solvolia.entity.client.SinonRenderer;
import com.solvolia.entity.client.Soldier11Renderer;
import com.solvolia.entity.client.SoukakuRenderer;
import com.solvolia.entity.client.SunnaRenderer;
import com.solvolia.entity.client.TatsumakiDebrisRenderer;
import com.solvolia.entity.client.TatsumakiRenderer;
import com.solvolia.entity.client.TifaLockhartRenderer;
import com.solvolia.entity.client.TobichiOrigamiRenderer;
import com.solvolia.entity.client.TohruRenderer;
import com.solvolia.entity.client.TokisakiKurumiRenderer;
import com.solvolia.entity.client.TriggerRenderer;
import com.solvolia.entity.client.TsukishiroYanagiRenderer;
import com.solvolia.entity.client.TungTungSahurRenderer;
import com.solvolia.entity.client.TwoBRenderer;
import com.solvolia.entity.client.UkinamiYuzuhaRenderer;
import com.solvolia.entity.client.UzakiHanaRenderer;
import com.solvolia.entity.client.VelinaRenderer;
import com.solvolia.entity.client.VivianRenderer;
import com.solvolia.entity.client.VonLycaonRenderer;
import com.solvolia.entity.client.WilsonRenderer;
import com.solvolia.entity.client.WinryRockbellRenderer;
import com.solvolia.entity.client.YamatoRenderer;
import com.solvolia.entity.client.YatogamiTohkaRenderer;
import com.solvolia.entity.client.YeShunguangRenderer;
import com.solvolia.entity.client.YidhariRenderer;
import com.solvolia.entity.client.YixuanRenderer;
import com.solvolia.entity.client.YorForgerRenderer;
import com.solvolia.entity.client.YoruichiRenderer;
import com.solvolia.entity.client.YuriDdlcRenderer;
import com.solvolia.entity.client.ZankouRenderer;
import com.solvolia.entity.client.ZeroTwoRenderer;
import com.solvolia.entity.client.ZhaoRenderer;
import com.solvolia.entity.client.ZhuYuanRenderer;
import com.solvolia.entity.support.dragon.ShenlongRenderer;
import com.solvolia.menu.GachaMenu;
import com.solvolia.menu.GuideMenu;
import com.solvolia.menu.WaifuModeMenu;
import com.solvolia.menu.WaifuStorageMenu;
import com.solvolia.menu.WaifuWorkMenu;
import com.solvolia.registry.ModBlockEntities;
import com.solvolia.registry.ModEntities;
import com.solvolia.registry.ModMenuTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1703;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_3917;
import net.minecraft.class_3929;
import net.minecraft.class_3936;
import net.minecraft.class_437;
import net.minecraft.class_5601;
import net.minecraft.class_5607;
import net.minecraft.class_5614;
import net.minecraft.class_5617;

/**
 * Holds only static state. Every binding is created while the class is initialized, and that
 * happens once per class loader, the first time any member here is touched.
 */
public final class ModClientBindings {
	/**
	 * Pairs a layer location with a Supplier for its definition. The supplier is stored without
	 * being called, so the method references passed in, such as WaifuBustLayers::create, do not
	 * run during class initialization. They run only when some reader calls get() on the stored
	 * Supplier.
	 */
	public record Layer(class_5601 location, Supplier<class_5607> definition) {
	}

	/**
	 * Pairs an entity type with the provider that builds its renderer. Both components use
	 * wildcards so that one list can hold entries for many entity classes. The tighter link
	 * between the two type arguments is checked only by the add overload that builds these
	 * records; a record made directly through this constructor gets no such check.
	 */
	public record Renderer(class_1299<? extends class_1297> type, class_5617<? extends class_1297> provider) {
	}

	/**
	 * Binds a menu type to the factory that constructs its screen. The factory's two type
	 * arguments are wildcards here, so once the record exists the compiler no longer sees which
	 * menu class goes with which screen class. That pairing is checked only inside the add
	 * overload that builds the record.
	 */
	public record Screen(class_3917<? extends class_1703> type, class_3929.class_3930<?, ?> screen) {
	}

	/**
	 * Pairs a block-entity type with the provider for its renderer. The provider component is
	 * declared with ? extends class_2586, which is why the matching add overload has to cast the
	 * provider it receives before it can build this record.
	 */
	public record BlockRenderer(class_2591<? extends class_2586> type, class_5614<? extends class_2586> provider) {
	}

	/**
	 * The lists are final, which fixes only the reference, not the contents. Any code can still
	 * add to or clear them after the initializer has run. They are plain ArrayLists with no
	 * synchronization, so adding to them while another thread reads them is not coordinated.
	 */
	public static final List<Layer> LAYERS = new ArrayList<>();
	/**
	 * Gets one entry per add call in the initializer. add does not check for repeats, so binding
	 * the same entity type twice would store two separate entries.
	 */
	public static final List<Renderer> RENDERERS = new ArrayList<>();
	/**
	 * Receives five entries, one per menu type obtained from ModMenuTypes.
	 */
	public static final List<Screen> SCREENS = new ArrayList<>();
	/**
	 * Receives a single entry, the WAIFU_HOME block-entity type from ModBlockEntities.
	 */
	public static final List<BlockRenderer> BLOCK_RENDERERS = new ArrayList<>();

	static {
		// Each list is separate, so the order of the groups in this block does not matter here;
		// only the order inside each list is kept. Each location constant travels with its own
		// creator method. All the creators share the Supplier shape, so pairing a location with
		// the wrong creator, for example TUBE_BIG with create, would still compile and bind the
		// wrong definition.
		add(LAYERS, WaifuBustLayers.TUBE, WaifuBustLayers::create);
		add(LAYERS, WaifuBustLayers.TUBE_BIG, WaifuBustLayers::createBig);
		add(LAYERS, WaifuBustLayers.SLIM_128, WaifuBustLayers::createSlim128);
		add(LAYERS, WaifuBustLayers.PROMEIA, WaifuBustLayers::createPromeia);
		add(LAYERS, WaifuBustLayers.MEGUMIN, WaifuBustLayers::createMegumin);
		// RemielleModel and JaneDoeModel each provide their own LAYER_LOCATION and
		// createBodyLayer. Both are bound next to the WaifuBustLayers entries, and their entity
		// renderers are added further down under REMIELLE and JANE_DOE.
		add(LAYERS, RemielleModel.LAYER_LOCATION, RemielleModel::createBodyLayer);
		add(LAYERS, JaneDoeModel.LAYER_LOCATION, JaneDoeModel::createBodyLayer);
		// The get() call runs now, during class initialization, so whatever
		// ModBlockEntities.WAIFU_HOME returns at that moment is what gets stored.
		// WaifuHomeBlockRenderer::new is kept as the provider and is not called here. Because the
		// second argument is a class_2591, this call goes to the last overload of add.
		add(BLOCK_RENDERERS, ModBlockEntities.WAIFU_HOME.get(), WaifuHomeBlockRenderer::new);
		// Each screen factory is a three-argument lambda that takes a menu, an inventory and a
		// title and passes them straight to the screen constructor. The cast narrows the menu to
		// the class that the screen expects. A menu of any other class would throw
		// ClassCastException when the lambda runs, not while this binding is being registered.
		add(SCREENS, ModMenuTypes.WAIFU_STORAGE.get(),
				(menu, inventory, title) -> new WaifuStorageScreen((WaifuStorageMenu) menu, inventory, title));
		add(SCREENS, ModMenuTypes.GACHA_BANNER.get(),
				(menu, inventory, title) -> new GachaBannerScreen((GachaMenu) menu, inventory, title));
		// Same shape as the storage and gacha bindings. The menu type is taken from ModMenuTypes
		// right away, while the lambda body does nothing until a screen is actually requested.
		add(SCREENS, ModMenuTypes.WAIFU_GUIDE.get(),
				(menu, inventory, title) -> new GuideScreen((GuideMenu) menu, inventory, title));
		add(SCREENS, ModMenuTypes.WAIFU_MODE.get(),
				(menu, inventory, title) -> new WaifuModeScreen((WaifuModeMenu) menu, inventory, title));
		add(SCREENS, ModMenuTypes.WAIFU_WORK.get(),
				(menu, inventory, title) -> new WaifuWorkScreen((WaifuWorkMenu) menu, inventory, title));
		// Every call from here to the end of the block has the same form: an entity type taken
		// from ModEntities with get(), paired with a renderer constructor reference. The
		// constructor reference only becomes a class_5617 provider; no renderer is built during
		// initialization. The second argument's class_1299 type selects the entity overload of
		// add. There the entity type's argument must be the provider's T or a subtype of it, so a
		// pair that does not fit fails to compile.
		add(RENDERERS, ModEntities.MIYABI.get(), MiyabiMisiramaRenderer::new);
		add(RENDERERS, ModEntities.ASTRA_YAO.get(), AstraYaoRenderer::new);
		add(RENDERERS, ModEntities.ELLEN_JOE.get(), EllenJoeRenderer::new);
		add(RENDERERS, ModEntities.YE_SHUNGUANG.get(), YeShunguangRenderer::new);
		add(RENDERERS, ModEntities.NICOLE_DEMARA.get(), NicoleDemaraRenderer::new);
		add(RENDERERS, ModEntities.ANBY_DEMARA.get(), AnbyDemaraRenderer::new);
		add(RENDERERS, ModEntities.BURNICE_WHITE.get(), BurniceWhiteRenderer::new);
		// ETHER_BLAST, MUSKET_SHOT and TATSUMAKI_DEBRIS go into the same RENDERERS list as the
		// surrounding entries. The list records nothing about what kind of entity each type is.
		add(RENDERERS, ModEntities.ETHER_BLAST.get(), EtherBlastRenderer::new);
		add(RENDERERS, ModEntities.MUSKET_SHOT.get(), MusketShotRenderer::new);
		add(RENDERERS, ModEntities.TATSUMAKI_DEBRIS.get(), TatsumakiDebrisRenderer::new);
		add(RENDERERS, ModEntities.UKINAMI_YUZUHA.get(), UkinamiYuzuhaRenderer::new);
		add(RENDERERS, ModEntities.PROMEIA.get(), PromeiaRenderer::new);
		add(RENDERERS, ModEntities.REMIELLE.get(), RemielleRenderer::new);
		add(RENDERERS, ModEntities.TOKISAKI_KURUMI.get(), TokisakiKurumiRenderer::new);
		add(RENDERERS, ModEntities.YIDHARI.get(), YidhariRenderer::new);
		add(RENDERERS, ModEntities.VON_LYCAON.get(), VonLycaonRenderer::new);
		add(RENDERERS, ModEntities.RICARDO_MILOS.get(), RicardoMilosRenderer::new);
		add(RENDERERS, ModEntities.DOCTOR_HOUSE.get(), DoctorHouseRenderer::new);
		add(RENDERERS, ModEntities.WILSON.get(), WilsonRenderer::new);
		add(RENDERERS, ModEntities.FERNANFLOO.get(), FernanflooRenderer::new);
		// RONOVA_BOSS, RONOVA_RAVEN and, further down, RONOVA are three separate entity types.
		// Each is bound to its own renderer class, so changing one renderer leaves the other two
		// as they are.
		add(RENDERERS, ModEntities.RONOVA_BOSS.get(), RonovaBossRenderer::new);
		add(RENDERERS, ModEntities.RONOVA_RAVEN.get(), RonovaRavenRenderer::new);
		add(RENDERERS, ModEntities.DIMITRESCU_DAUGHTER.get(), DimitrescuDaughterRenderer::new);
		// ShenlongRenderer is imported from com.solvolia.entity.support.dragon rather than
		// com.solvolia.entity.client, but it is bound through the same overload as every other
		// renderer.
		add(RENDERERS, ModEntities.SHENLONG.get(), ShenlongRenderer::new);
		add(RENDERERS, ModEntities.CURLY.get(), CurlyRenderer::new);
		add(RENDERERS, ModEntities.TUNG_TUNG_SAHUR.get(), TungTungSahurRenderer::new);
		// The field is named RINA_ENTITY while the renderer is RinaRenderer. Pairing depends only
		// on the two arguments written in each call and never on the names matching.
		add(RENDERERS, ModEntities.RINA_ENTITY.get(), RinaRenderer::new);
		add(RENDERERS, ModEntities.KOLEDA.get(), KoledaRenderer::new);
		add(RENDERERS, ModEntities.GRACE_HOWARD.get(), GraceHowardRenderer::new);
		add(RENDERERS, ModEntities.SOLDIER_11.get(), Soldier11Renderer::new);
		add(RENDERERS, ModEntities.TOBICHI_ORIGAMI.get(), TobichiOrigamiRenderer::new);
		add(RENDERERS, ModEntities.NEKOMATA.get(), NekomataRenderer::new);
		add(RENDERERS, ModEntities.BILLY_KID.get(), BillyKidRenderer::new);
		add(RENDERERS, ModEntities.YIXUAN.get(), YixuanRenderer::new);
		add(RENDERERS, ModEntities.QINGYI.get(), QingyiRenderer::new);
		add(RENDERERS, ModEntities.PYROIS.get(), PyroisRenderer::new);
		add(RENDERERS, ModEntities.NORMA.get(), NormaRenderer::new);
		add(RENDERERS, ModEntities.VELINA.get(), VelinaRenderer::new);
		add(RENDERERS, ModEntities.SIGRID.get(), SigridRenderer::new);
		add(RENDERERS, ModEntities.CLARET.get(), ClaretRenderer::new);
		add(RENDERERS, ModEntities.ROXY.get(), RoxyRenderer::new);
		add(RENDERERS, ModEntities.ORPHIE.get(), OrphieRenderer::new);
		add(RENDERERS, ModEntities.SEED.get(), SeedRenderer::new);
		add(RENDERERS, ModEntities.MANATO.get(), ManatoRenderer::new);
		add(RENDERERS, ModEntities.LUCIA.get(), LuciaRenderer::new);
		add(RENDERERS, ModEntities.BANYUE.get(), BanyueRenderer::new);
		add(RENDERERS, ModEntities.ZHAO.get(), ZhaoRenderer::new);
		add(RENDERERS, ModEntities.ARIA.get(), AriaRenderer::new);
		add(RENDERERS, ModEntities.SUNNA.get(), SunnaRenderer::new);
		add(RENDERERS, ModEntities.CISSIA.get(), CissiaRenderer::new);
		add(RENDERERS, ModEntities.NANGONG_YU.get(), NangongYuRenderer::new);
		add(RENDERERS, ModEntities.TSUKISHIRO_YANAGI.get(), TsukishiroYanagiRenderer::new);
		add(RENDERERS, ModEntities.HARUMASA.get(), HarumasaRenderer::new);
		add(RENDERERS, ModEntities.EVELYN_CHEVALIER.get(), EvelynChevalierRenderer::new);
		add(RENDERERS, ModEntities.PULCHRA.get(), PulchraRenderer::new);
		add(RENDERERS, ModEntities.YURI_DDLC.get(), YuriDdlcRenderer::new);
		add(RENDERERS, ModEntities.YORUICHI.get(), YoruichiRenderer::new);
		add(RENDERERS, ModEntities.YOR_FORGER.get(), YorForgerRenderer::new);
		add(RENDERERS, ModEntities.YAMATO.get(), YamatoRenderer::new);
		add(RENDERERS, ModEntities.WINRY_ROCKBELL.get(), WinryRockbellRenderer::new);
		add(RENDERERS, ModEntities.UZAKI_HANA.get(), UzakiHanaRenderer::new);
		add(RENDERERS, ModEntities.RUKIA_KUCHIKI.get(), RukiaKuchikiRenderer::new);
		add(RENDERERS, ModEntities.TWO_B.get(), TwoBRenderer::new);
		add(RENDERERS, ModEntities.TOHRU.get(), TohruRenderer::new);
		add(RENDERERS, ModEntities.TIFA_LOCKHART.get(), TifaLockhartRenderer::new);
		add(RENDERERS, ModEntities.TATSUMAKI.get(), TatsumakiRenderer::new);
		add(RENDERERS, ModEntities.SINON.get(), SinonRenderer::new);
		add(RENDERERS, ModEntities.SHINOBU_KOCHO.get(), ShinobuKochoRenderer::new);
		add(RENDERERS, ModEntities.SAYORI.get(), SayoriRenderer::new);
		add(RENDERERS, ModEntities.SAKURA_HARUNO.get(), SakuraHarunoRenderer::new);
		add(RENDERERS, ModEntities.RYUKO_MATOI.get(), RyukoMatoiRenderer::new);
		add(RENDERERS, ModEntities.RIAS_GREMORY.get(), RiasGremoryRenderer::new);
		add(RENDERERS, ModEntities.REZE.get(), RezeRenderer::new);
		add(RENDERERS, ModEntities.REM.get(), RemRenderer::new);
		add(RENDERERS, ModEntities.REI_AYANAMI.get(), ReiAyanamiRenderer::new);
		add(RENDERERS, ModEntities.REBECCA.get(), RebeccaRenderer::new);
		add(RENDERERS, ModEntities.RAM.get(), RamRenderer::new);
		add(RENDERERS, ModEntities.POWER.get(), PowerRenderer::new);
		add(RENDERERS, ModEntities.ORIHIME_INOUE.get(), OrihimeInoueRenderer::new);
		add(RENDERERS, ModEntities.OCHACO_URARAKA.get(), OchacoUrarakaRenderer::new);
		add(RENDERERS, ModEntities.NOELLE_SILVA.get(), NoelleSilvaRenderer::new);
		add(RENDERERS, ModEntities.NICO_YAZAWA.get(), NicoYazawaRenderer::new);
		add(RENDERERS, ModEntities.NICO_ROBIN.get(), NicoRobinRenderer::new);
		add(RENDERERS, ModEntities.NATSUKI.get(), NatsukiRenderer::new);
		add(RENDERERS, ModEntities.NAMI.get(), NamiRenderer::new);
		add(RENDERERS, ModEntities.MONIKA.get(), MonikaRenderer::new);
		add(RENDERERS, ModEntities.MOMO_YAOYOROZU.get(), MomoYaoyorozuRenderer::new);
		add(RENDERERS, ModEntities.MOMO_AYASE.get(), MomoAyaseRenderer::new);
		add(RENDERERS, ModEntities.MITSURI_KANROJI.get(), MitsuriKanrojiRenderer::new);
		add(RENDERERS, ModEntities.MISA_AMANE.get(), MisaAmaneRenderer::new);
		add(RENDERERS, ModEntities.MIRKO.get(), MirkoRenderer::new);
		add(RENDERERS, ModEntities.MIKASA_ACKERMAN.get(), MikasaAckermanRenderer::new);
		add(RENDERERS, ModEntities.MERLIN.get(), MerlinRenderer::new);
		add(RENDERERS, ModEntities.MARIN_KITAGAWA.get(), MarinKitagawaRenderer::new);
		// LUCY_HEARTFILIA, LUCY_EDGERUNNERS and, later, LUCY are distinct entity types with
		// distinct renderers. A mix-up between them would still compile whenever the generic bound
		// is satisfied.
		add(RENDERERS, ModEntities.LUCY_HEARTFILIA.get(), LucyHeartfiliaRenderer::new);
		add(RENDERERS, ModEntities.LUCY_EDGERUNNERS.get(), LucyEdgerunnersRenderer::new);
		add(RENDERERS, ModEntities.LADY_DIMITRESCU.get(), LadyDimitrescuRenderer::new);
		add(RENDERERS, ModEntities.KOMI_SHOUKO.get(), KomiShoukoRenderer::new);
		add(RENDERERS, ModEntities.KOBAYASHI.get(), KobayashiRenderer::new);
		add(RENDERERS, ModEntities.KANAO_TSUYURI.get(), KanaoTsuyuriRenderer::new);
		add(RENDERERS, ModEntities.JILL_VALENTINE.get(), JillValentineRenderer::new);
		add(RENDERERS, ModEntities.HORNET.get(), HornetRenderer::new);
		add(RENDERERS, ModEntities.HINATA_HYUGA.get(), HinataHyugaRenderer::new);
		add(RENDERERS, ModEntities.HIMENO.get(), HimenoRenderer::new);
		add(RENDERERS, ModEntities.GASAI_YUNO.get(), GasaiYunoRenderer::new);
		add(RENDERERS, ModEntities.FUBUKI.get(), FubukiRenderer::new);
		add(RENDERERS, ModEntities.FRIEREN.get(), FrierenRenderer::new);
		add(RENDERERS, ModEntities.ESDEATH.get(), EsdeathRenderer::new);
		add(RENDERERS, ModEntities.ERZA_SCARLET.get(), ErzaScarletRenderer::new);
		add(RENDERERS, ModEntities.ELIZABETH_LIONES.get(), ElizabethLionesRenderer::new);
		add(RENDERERS, ModEntities.ECHIDNA.get(), EchidnaRenderer::new);
		add(RENDERERS, ModEntities.DIANE.get(), DianeRenderer::new);
		add(RENDERERS, ModEntities.CHUN_LI.get(), ChunLiRenderer::new);
		add(RENDERERS, ModEntities.BULMA.get(), BulmaRenderer::new);
		add(RENDERERS, ModEntities.BOA_HANCOCK.get(), BoaHancockRenderer::new);
		add(RENDERERS, ModEntities.BAYONETTA.get(), BayonettaRenderer::new);
		add(RENDERERS, ModEntities.ASUNA.get(), AsunaRenderer::new);
		add(RENDERERS, ModEntities.ASUKA_LANGLEY.get(), AsukaLangleyRenderer::new);
		add(RENDERERS, ModEntities.ANDROID_18.get(), Android18Renderer::new);
		add(RENDERERS, ModEntities.ALBEDO.get(), AlbedoRenderer::new);
		add(RENDERERS, ModEntities.AKAME.get(), AkameRenderer::new);
		add(RENDERERS, ModEntities.ADA_WONG.get(), AdaWongRenderer::new);
		add(RENDERERS, ModEntities.TRIGGER.get(), TriggerRenderer::new);
		add(RENDERERS, ModEntities.HUGO_VLAD.get(), HugoVladRenderer::new);
		add(RENDERERS, ModEntities.VIVIAN.get(), VivianRenderer::new);
		add(RENDERERS, ModEntities.JU_FUFU.get(), JuFufuRenderer::new);
		add(RENDERERS, ModEntities.PAN_YINHU.get(), PanYinhuRenderer::new);
		add(RENDERERS, ModEntities.ALICE.get(), AliceRenderer::new);
		add(RENDERERS, ModEntities.ANTON.get(), AntonRenderer::new);
		add(RENDERERS, ModEntities.BEN_BIGGER.get(), BenBiggerRenderer::new);
		add(RENDERERS, ModEntities.CORIN_WICKES.get(), CorinWickesRenderer::new);
		add(RENDERERS, ModEntities.LUCY.get(), LucyRenderer::new);
		add(RENDERERS, ModEntities.PIPER_WHEEL.get(), PiperWheelRenderer::new);
		add(RENDERERS, ModEntities.SOUKAKU.get(), SoukakuRenderer::new);
		add(RENDERERS, ModEntities.SETH_LOWELL.get(), SethLowellRenderer::new);
		// JANE_DOE's renderer comes with the JaneDoeModel layer bound near the top of the block.
		// Both entries must be present for the two halves to be found in the lists.
		add(RENDERERS, ModEntities.JANE_DOE.get(), JaneDoeRenderer::new);
		add(RENDERERS, ModEntities.CAESAR.get(), CaesarRenderer::new);
		add(RENDERERS, ModEntities.LIGHTER.get(), LighterRenderer::new);
		add(RENDERERS, ModEntities.ZHU_YUAN.get(), ZhuYuanRenderer::new);
		add(RENDERERS, ModEntities.AQUA.get(), AquaRenderer::new);
		add(RENDERERS, ModEntities.MEGUMIN.get(), MeguminRenderer::new);
		add(RENDERERS, ModEntities.DARKNESS.get(), DarknessRenderer::new);
		add(RENDERERS, ModEntities.YATOGAMI_TOHKA.get(), YatogamiTohkaRenderer::new);
		add(RENDERERS, ModEntities.PHOENIX.get(), PhoenixRenderer::new);
		add(RENDERERS, ModEntities.HATSUNE_MIKU.get(), HatsuneMikuRenderer::new);
		add(RENDERERS, ModEntities.KASANE_TETO.get(), KasaneTetoRenderer::new);
		add(RENDERERS, ModEntities.AKITA_NERU.get(), AkitaNeruRenderer::new);
		add(RENDERERS, ModEntities.BELLE.get(), BelleRenderer::new);
		add(RENDERERS, ModEntities.RONOVA.get(), RonovaRenderer::new);
		add(RENDERERS, ModEntities.ZERO_TWO.get(), ZeroTwoRenderer::new);
		add(RENDERERS, ModEntities.EMILIA.get(), EmiliaRenderer::new);
		add(RENDERERS, ModEntities.MAKIMA.get(), MakimaRenderer::new);
		add(RENDERERS, ModEntities.NEZUKO.get(), NezukoRenderer::new);
		add(RENDERERS, ModEntities.EVANESCIA.get(), EvanesciaRenderer::new);
		add(RENDERERS, ModEntities.CASTORICE.get(), CastoriceRenderer::new);
		add(RENDERERS, ModEntities.SILVER_WOLF.get(), SilverWolfRenderer::new);
		add(RENDERERS, ModEntities.HERTA.get(), HertaRenderer::new);
		add(RENDERERS, ModEntities.ACHERON.get(), AcheronRenderer::new);
		add(RENDERERS, ModEntities.FIREFLY.get(), FireflyRenderer::new);
		add(RENDERERS, ModEntities.ROBIN.get(), RobinRenderer::new);
		add(RENDERERS, ModEntities.HIMEKO.get(), HimekoRenderer::new);
		add(RENDERERS, ModEntities.KAFKA.get(), KafkaRenderer::new);
		add(RENDERERS, ModEntities.ZANKOU.get(), ZankouRenderer::new);
		add(RENDERERS, ModEntities.HOTORI.get(), HotoriRenderer::new);
		add(RENDERERS, ModEntities.SHINKU.get(), ShinkuRenderer::new);
		add(RENDERERS, ModEntities.CARTETHYIA.get(), CartethyiaRenderer::new);
		add(RENDERERS, ModEntities.HSIN.get(), HsinRenderer::new);
		add(RENDERERS, ModEntities.AEMEATH.get(), AemeathRenderer::new);
		add(RENDERERS, ModEntities.CHANGLI.get(), ChangliRenderer::new);
		add(RENDERERS, ModEntities.SHOREKEEPER.get(), ShorekeeperRenderer::new);
		add(RENDERERS, ModEntities.CAMELLYA.get(), CamellyaRenderer::new);
		add(RENDERERS, ModEntities.COLUMBINA.get(), ColumbinaRenderer::new);
		add(RENDERERS, ModEntities.ARLECCHINO.get(), ArlecchinoRenderer::new);
		add(RENDERERS, ModEntities.NAHIDA.get(), NahidaRenderer::new);
		add(RENDERERS, ModEntities.MAVUIKA.get(), MavuikaRenderer::new);
		add(RENDERERS, ModEntities.FURINA.get(), FurinaRenderer::new);
		add(RENDERERS, ModEntities.RAIDEN_SHOGUN.get(), RaidenShogunRenderer::new);
		// HU_TAO is the final entry. A new renderer binding can go anywhere in this run of calls,
		// because position changes only where the entry sits in RENDERERS.
		add(RENDERERS, ModEntities.HU_TAO.get(), HuTaoRenderer::new);
	}

	/**
	 * The private constructor, together with the final class and its all-static members, means no
	 * instance is ever made. Within this class, the static block is the only code that adds
	 * bindings.
	 */
	private ModClientBindings() {
	}

	/**
	 * Appends without checking for null arguments or repeated locations. Because the Supplier is
	 * stored unevaluated, a definition that throws does so only when a reader later calls get(),
	 * never during initialization.
	 */
	private static void add(List<Layer> list, class_5601 location, Supplier<class_5607> definition) {
		list.add(new Layer(location, definition));
	}

	/**
	 * T ties the two arguments together. The provider must be a class_5617 of exactly T, and the
	 * type may be a class_1299 of T or any subtype. For example, a renderer written for a general
	 * entity class can serve a more specific type, but not the other way round. The record then
	 * stores both behind wildcards.
	 */
	private static <T extends class_1297> void add(List<Renderer> list, class_1299<? extends T> type,
			class_5617<T> provider) {
		list.add(new Renderer(type, provider));
	}

	/**
	 * The bound S extends class_437 & class_3936<T> accepts only a factory whose screen is both a
	 * class_437 and a class_3936 for the same T as the menu type. The menu type and the factory
	 * must therefore agree on T, and the Screen record keeps neither T nor S once it is built.
	 */
	private static <T extends class_1703, S extends class_437 & class_3936<T>> void add(List<Screen> list,
			class_3917<T> type, class_3929.class_3930<T, S> screen) {
		list.add(new Screen(type, screen));
	}

	/**
	 * The ? super T on the provider lets a provider written for a more general block-entity class
	 * serve this specific type. The record wants ? extends class_2586 instead, so the two
	 * wildcards have to be bridged below.
	 */
	private static <T extends class_2586> void add(List<BlockRenderer> list, class_2591<T> type,
			class_5614<? super T> provider) {
		// One wildcard cannot be converted to the other implicitly, so the cast makes the
		// conversion. It is unchecked: generics are erased at runtime, so nothing about the
		// provider's type argument is verified when it runs.
		list.add(new BlockRenderer(type, (class_5614<? extends class_2586>) provider));
	}
}
