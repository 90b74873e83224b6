// Stand-in for Fabric Loader's mixin start: applies the mods' mixin configs to the game's classes as they load.
package net.fabricmc.loader.impl.launch;

import com.sun.tools.attach.VirtualMachine;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        MixinEnvironment.getDefaultEnvironment().setSide(side);
        // As Fabric Loader does: move Mixin to its default phase, where the configs apply.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer = StandInMixinService.transformerFactory.createTransformer();
        ClassLoader gameLoader = MixinLauncher.class.getClassLoader();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                                    byte[] bytes) {
                if (loader != gameLoader || redefined != null || name == null) {
                    return null;
                }
                String className = name.replace('/', '.');
                byte[] result = transformer.transformClassBytes(className, className, bytes);
                return result == bytes ? null : result;
            }
        });
    }

    /** Loads Mixin's own agent into this JVM from a helper process and takes the instrumentation it keeps. */
    private static Instrumentation instrumentation() throws Exception {
        String agentJar = Path.of(MixinBootstrap.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                .toString();
        String self = Path.of(MixinLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                .toString();
        String java = ProcessHandle.current().info().command().orElse("java");
        Process process = new ProcessBuilder(java, "-cp", self, Attach.class.getName(),
                Long.toString(ProcessHandle.current().pid()), agentJar).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("Loading the mixin agent failed");
        }
        // The agent is loaded by the system class loader, which may not be the game's.
        Class<?> agent = ClassLoader.getSystemClassLoader().loadClass("org.spongepowered.tools.agent.MixinAgent");
        Field field = agent.getDeclaredField("instrumentation");
        field.setAccessible(true);
        return (Instrumentation) field.get(null);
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
