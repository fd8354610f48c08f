package j5

/**
 * Told whether the overlay permission was granted after the request came back.
 */
interface EnableCallback {
    /**
     * Called when the permission is granted.
     */
    fun showNotice()

    /**
     * Called when the permission is still refused.
     */
    fun skipNotice()
}
