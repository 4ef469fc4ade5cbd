/*
 * An exception that carries only a message, with no cause attached.
 */
package com.navercorp.nid.login.exception

class NidLoginException(message: String) : Exception(message)
