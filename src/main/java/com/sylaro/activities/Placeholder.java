package com.sylaro.activities;

/**
 * Package-private and empty, so only com.sylaro.activities can refer to it.
 */
class Placeholder {
}
