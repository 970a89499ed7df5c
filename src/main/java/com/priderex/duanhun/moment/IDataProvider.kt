/*
 * Declares no members, so implementers only take on the Serializable contract.
 */
package com.priderex.duanhun.moment

import java.io.Serializable

interface IDataProvider: Serializable {
}
