/*
 * Holds the prepared regions in a map keyed by selection and checks at construction that
 * selections are unique and that every scheduled selection has a region. Lookups normalize the
 * requested selection first, and regions() walks the schedule's ordered selections, so output
 * follows schedule order.
 */
package com.mineto.ta.shared.render.highlight

/** Prepared highlight regions keyed by selection, returned in the order of the trigger schedule. */
internal class PreparedHighlightScene(
    val schedule: HighlightTriggerSchedule,
    regions: List<PreparedHighlightRegion>,
) {
    private val regionBySelection = regions.associateBy { it.selection }

    init {
        // associateBy keeps only the last region for a repeated key, so a map smaller than the
        // list means two regions shared a selection.
        require(regionBySelection.size == regions.size) {
            "prepared highlight scene contains duplicate region identities"
        }
        require(schedule.orderedSelections.all(regionBySelection::containsKey)) {
            "prepared highlight scene is missing scheduled region geometry"
        }
    }

    fun region(selection: HighlightSelection): PreparedHighlightRegion {
        val requested = selection.normalized()
        // Throws IllegalStateException when no region matches the normalized selection.
        return checkNotNull(regionBySelection[requested]) {
            "highlight region ${selection.value} was not prepared"
        }
    }

    fun regions(): List<PreparedHighlightRegion> = schedule.orderedSelections.map(::region)
}
