package com.mineto.ta.shared.catalogue

/** The catalogue response could not be parsed or was unusable. */
class CatalogueInvalidResponseException(cause: Throwable) :
    Exception("catalogue response is invalid", cause)
