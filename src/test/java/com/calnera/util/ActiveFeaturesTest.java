/*
 * Checks each ActiveFeatures flag against the value expected in the test environment; flags are
 * compared as Boolean objects.
 */
package com.calnera.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The build sets SetSelect and NO_SetNavigate in the tests' environment. */
class ActiveFeaturesTest {

	@Test
	void featuresFollowTheEnvironment() {
		assertEquals(Boolean.TRUE, ActiveFeatures.isSetSelectEnabled);
		assertEquals(Boolean.FALSE, ActiveFeatures.isPathTypeEnabled);
		assertEquals(Boolean.TRUE, ActiveFeatures.isSetExpandEnabled);
		assertEquals(Boolean.FALSE, ActiveFeatures.isSetNavigateEnabled);
		assertEquals(Boolean.TRUE, ActiveFeatures.ir0613945);
	}
}
