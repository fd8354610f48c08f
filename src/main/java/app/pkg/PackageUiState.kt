package app.pkg

/**
 * One package change: action 1 = removed, 2 = installed, 3 = replaced (upgrade).
 */
data class PackageUiState(@JvmField val pkg: String, @JvmField val action: Int)
