package com.solvolia.testing;

import net.fabricmc.loader.launch.StandInLauncher;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Boots the mod the way the launcher does, once per test run and before any test class is loaded,
 * so that the mixins apply to the game's classes.
 */
public class BootSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        if (StandInLauncher.server() == null) StandInLauncher.boot();
    }
}
