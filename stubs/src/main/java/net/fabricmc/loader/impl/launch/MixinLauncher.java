// Stand-in for Fabric Loader's mixin start: applies the mods' mixin configs to the game's classes as they load.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.tools.attach.VirtualMachine;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.MixinService;

public final class MixinLauncher {
    private static boolean started;

    private MixinLauncher() {
    }

    /**
     * Boots Mixin with the given configs and transforms every class the game's class loader defines from now on.
     * Must run before any target class is loaded (a class loaded earlier stays as it is).
     */
    public static synchronized void start(List<String> configs, MixinEnvironment.Side side) throws Exception {
        if (started) {
            return;
        }
        started = true;
        Instrumentation instrumentation = instrumentation();
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        // Mixin finds its property store through a service file; this process has none, so it is handed over.
        Method getInstance = MixinService.class.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Field propertyService = MixinService.class.getDeclaredField("propertyService");
        propertyService.setAccessible(true);
        propertyService.set(getInstance.invoke(null), new GlobalProperties());

        MixinBootstrap.init();
        for (String config : configs) {
            Mixins.addConfiguration(config);
        }
        // The side is whatever the caller passes, whereas Fabric Loader takes it from its
        // environment type.
        MixinEnvironment.getDefaultEnvironment().setSide(side);
        // As Fabric Loader does: move Mixin to its default phase, where the configs apply.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer = StandInMixinService.transformerFactory.createTransformer();
        // Mixins apply through a JVM agent to classes defined by this class's own loader, whereas
        // Fabric Loader's Knot class loader transforms game classes itself as it defines them.
        ClassLoader gameLoader = MixinLauncher.class.getClassLoader();
        Set<String> targets = targets(configs, gameLoader);
        // Fabric Loader has no such check, since its loader defines game classes only after Mixin
        // is ready. Here a target class that is already defined would keep its old bytes, so start
        // throws instead.
        for (Class<?> loaded : instrumentation.getAllLoadedClasses()) {
            if (loaded.getClassLoader() == gameLoader && targets.contains(loaded.getName())) {
                throw new IllegalStateException(loaded.getName() + " was loaded before the mixins started, so its "
                        + "mixins cannot apply: boot before any code touches the game's classes");
            }
        }
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                                    byte[] bytes) {
                // Returning null tells the JVM to keep the bytes as they are. That covers classes
                // of other loaders, redefinitions and retransformations (redefined is set), and
                // classes without a name.
                if (loader != gameLoader || redefined != null || name == null) {
                    return null;
                }
                String className = name.replace('/', '.');
                byte[] result = transformer.transformClassBytes(className, className, bytes);
                return result == bytes ? null : result;
            }
        });
    }

    /** The classes the configs' mixins target (from each mixin's @Mixin annotation). */
    private static Set<String> targets(List<String> configs, ClassLoader loader) throws IOException {
        Set<String> targets = new HashSet<>();
        for (String config : configs) {
            JsonObject json;
            try (Reader reader = new InputStreamReader(loader.getResourceAsStream(config), StandardCharsets.UTF_8)) {
                json = JsonParser.parseReader(reader).getAsJsonObject();
            }
            for (String list : List.of("mixins", "client", "server")) {
                if (!json.has(list)) {
                    continue;
                }
                for (JsonElement mixin : json.getAsJsonArray(list)) {
                    String file = (json.get("package").getAsString() + "." + mixin.getAsString()).replace('.', '/');
                    ClassNode node = new ClassNode();
                    try (InputStream in = loader.getResourceAsStream(file + ".class")) {
                        new ClassReader(in.readAllBytes()).accept(node, ClassReader.SKIP_CODE);
                    }
                    for (AnnotationNode annotation : node.invisibleAnnotations) {
                        if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) {
                            continue;
                        }
                        // values alternate names and values: "value" holds classes, "targets" class names
                        for (int i = 0; i < annotation.values.size(); i += 2) {
                            String name = (String) annotation.values.get(i);
                            if (name.equals("value") || name.equals("targets")) {
                                for (Object target : (List<?>) annotation.values.get(i + 1)) {
                                    targets.add(target instanceof Type type ? type.getClassName()
                                            : target.toString().replace('/', '.'));
                                }
                            }
                        }
                    }
                }
            }
        }
        return targets;
    }

    /** Loads a small agent into this JVM from a helper process and takes the instrumentation it hands over. */
    private static Instrumentation instrumentation() throws Exception {
        Path jar = Files.createTempFile("standin-agent", ".jar");
        jar.toFile().deleteOnExit();
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("Agent-Class", Agent.class.getName());
        String entry = Agent.class.getName().replace('.', '/') + ".class";
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest);
             InputStream in = MixinLauncher.class.getClassLoader().getResourceAsStream(entry)) {
            out.putNextEntry(new JarEntry(entry));
            in.transferTo(out);
        }
        String self = Path.of(MixinLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                .toString();
        String java = ProcessHandle.current().info().command().orElse("java");
        // Fabric Loader needs no agent. A JVM refuses to attach to itself unless
        // jdk.attach.allowAttachSelf is set, so a second Java process with the same command and
        // this code's location as its classpath attaches instead. A nonzero exit code fails the
        // start.
        Process process = new ProcessBuilder(java, "-cp", self, Attach.class.getName(),
                Long.toString(ProcessHandle.current().pid()), jar.toString()).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("Loading the instrumentation agent failed");
        }
        return (Instrumentation) System.getProperties().get(Agent.class.getName());
    }

    /** The agent: loaded by the system class loader, it leaves the instrumentation in the system properties. */
    public static final class Agent {
        public static void agentmain(String args, Instrumentation instrumentation) {
            System.getProperties().put(Agent.class.getName(), instrumentation);
        }
    }

    /** The helper process: loads an agent jar into the JVM of the given pid. */
    public static final class Attach {
        public static void main(String[] args) throws Exception {
            VirtualMachine vm = VirtualMachine.attach(args[0]);
            try {
                vm.loadAgent(args[1]);
            } finally {
                vm.detach();
            }
        }
    }

    /** Mixin's global properties, kept in a map. */
    private static final class GlobalProperties implements IGlobalPropertyService {
        private final Map<String, Object> properties = new HashMap<>();

        private record Key(String name) implements IPropertyKey {
        }

        @Override
        public IPropertyKey resolveKey(String name) {
            return new Key(name);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T getProperty(IPropertyKey key) {
            return (T) properties.get(((Key) key).name());
        }

        @Override
        public void setProperty(IPropertyKey key, Object value) {
            properties.put(((Key) key).name(), value);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T getProperty(IPropertyKey key, T defaultValue) {
            return (T) properties.getOrDefault(((Key) key).name(), defaultValue);
        }

        @Override
        public String getPropertyString(IPropertyKey key, String defaultValue) {
            Object value = properties.get(((Key) key).name());
            return value == null ? defaultValue : value.toString();
        }
    }
}
