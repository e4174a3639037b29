/*
 * Exception for a transport failure, with a fixed message and no cause.
 */
package com.mineto.ta.shared.render.rentile

class RentileHostTransportException : Exception("Rentile transport failed")
