/*
 * Derives the next flag overlay state from the current one. It returns the same object when
 * nothing changed, and otherwise records now as the start of an animation, where -1 means no
 * animation is running. traversedContent compares country lists through traversedSequence,
 * carouselFrame tracks the shown index and slide direction, and the spotlight functions set fade
 * and change timings.
 */
@file:JvmName("FlagContentKt")

package com.mineto.ta.shared.render.overlay.flags

// Compares the shown countries with the new list and picks the newly appended country to animate, if any.
private fun traversedSequence(
    currentCountries: List<String>?,
    countries: List<String>,
    now: Long,
): TraversedSequenceResult {
    // With no list shown yet, previous is the new list itself, so its last entry matches and
    // nothing animates on first display.
    val previous = currentCountries ?: countries
    val collectionChanged = currentCountries == null || previous != countries
    // Going from [FR, DE] to [FR, DE, IT] animates IT. Going from [FR, DE] to [IT, DE] counts as a
    // change but animates nothing, because the last entry is still DE.
    val appendedCountry = countries
        .takeIf { nonEmptyCountries -> nonEmptyCountries.isNotEmpty() && collectionChanged }
        ?.takeIf { nonEmptyCountries -> previous.isEmpty() || nonEmptyCountries.last() != previous.last() }
        ?.last()

    return TraversedSequenceResult(
        previous,
        appendedCountry,
        if (appendedCountry != null) now else -1L,
        collectionChanged,
    )
}

internal fun <T : TraversedFlagContent> traversedContent(
    current: FlagContent?,
    countries: List<String>,
    now: Long,
    isInstance: (FlagContent?) -> T?,
    make: (List<String>, List<String>, String?, Long) -> T,
): T? {
    if (countries.isEmpty()) return null
    val existing = isInstance(current)
    val sequence = traversedSequence(existing?.countries, countries, now)

    // Reusing the existing object when the list is unchanged keeps its running animation intact.
    return if (existing != null && !sequence.changed) {
        existing
    } else {
        make(countries, sequence.previous, sequence.animating, sequence.animStart)
    }
}

internal fun carouselFrame(
    current: FlagContent?,
    countries: List<String>,
    index: Int,
    now: Long,
): Carousel? {
    if (countries.isEmpty() || index < 0) return null
    // A carousel over a different list is discarded and restarted at the given index without
    // animation.
    val existing = (current as? Carousel)?.takeIf { it.countries == countries }
    return if (existing == null) {
        Carousel(countries = countries, currentIndex = index)
    } else if (existing.currentIndex == index) {
        existing
    } else {
        val hasPreviousIndex = existing.currentIndex >= 0
        val direction = when {
            !hasPreviousIndex -> 0
            // Equal indices return earlier, so reaching here means the index moved forward. A
            // stored negative index gives direction 0 and no start time.
            index >= existing.currentIndex -> 1
            else -> -1
        }
        existing.copy(
            currentIndex = index,
            animStart = if (hasPreviousIndex) now else -1L,
            animDirection = direction,
        )
    }
}

internal fun setSpotlightCountry(
    current: FlagContent?,
    code: String,
    now: Long,
): FlagContent? {
    if (code.isBlank()) return clearSpotlight(current, now)
    // An existing visible spotlight switches country in place, clearing fade-in so only the change
    // animation runs.
    val existing = (current as? Spotlight)?.takeIf { it.displayCountry.isNotEmpty() }
    return if (existing != null) {
        existing.copy(
            displayCountry = code,
            fadeInStart = -1L,
            countryChangeStart = now,
        )
    } else {
        Spotlight(displayCountry = code, fadeInStart = now)
    }
}

internal fun clearSpotlight(
    current: FlagContent?,
    now: Long,
): FlagContent? {
    val existing = current as? Spotlight ?: return current
    if (existing.displayCountry.isEmpty()) return current
    return existing.copy(
        fadeInStart = -1L,
        fadeOutStart = now,
    )
}
