/*
 * Maps the ordinal of each AutoBinding.UpdateStrategy constant to a small case number (READ_WRITE
 * 1, READ 2, READ_ONCE 3) so a switch can branch on it; entries left unset stay 0.
 */
package com.garvodor;

import org.jdesktop.beansbinding.AutoBinding;

/**
 * Switch map for AutoBinding.UpdateStrategy ordinals.
 */
class AutoBindingUpdateStrategyMap {
	static final int[] $SwitchMap$org$jdesktop$beansbinding$AutoBinding$UpdateStrategy = new int[AutoBinding.UpdateStrategy.values().length];

	static {
		// Each assignment is guarded on its own, so a missing constant skips only its own entry.
		try {
			$SwitchMap$org$jdesktop$beansbinding$AutoBinding$UpdateStrategy[AutoBinding.UpdateStrategy.READ_WRITE.ordinal()] = 1;
		} catch( NoSuchFieldError ex ) {
			// ignore
		}
		try {
			$SwitchMap$org$jdesktop$beansbinding$AutoBinding$UpdateStrategy[AutoBinding.UpdateStrategy.READ.ordinal()] = 2;
		} catch( NoSuchFieldError ex ) {
			// ignore
		}
		try {
			$SwitchMap$org$jdesktop$beansbinding$AutoBinding$UpdateStrategy[AutoBinding.UpdateStrategy.READ_ONCE.ordinal()] = 3;
		} catch( NoSuchFieldError ex ) {
			// ignore
		}
	}
}
