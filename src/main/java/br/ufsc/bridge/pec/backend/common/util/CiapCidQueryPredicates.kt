/*
 * Builds an optional QueryDSL predicate that matches rows whose CIAP or CID-10 code is in the
 * given code lists.
 */
package br.ufsc.bridge.pec.backend.common.util

import com.querydsl.core.types.dsl.BooleanExpression
import com.querydsl.core.types.dsl.StringExpression

object CiapCidQueryPredicates {

    /**
     * Returns null when both lists are empty, so callers add no filter; when both are non-empty, a
     * row matching either list passes.
     */
    fun byCodigos(
        codigoCiap: StringExpression,
        codigoCid10: StringExpression,
        ciapCodigos: Collection<String>,
        cid10Codigos: Collection<String>,
    ): BooleanExpression? =
        if (ciapCodigos.isNotEmpty() && cid10Codigos.isNotEmpty()) codigoCiap.`in`(ciapCodigos).or(codigoCid10.`in`(cid10Codigos))
        else if (ciapCodigos.isNotEmpty()) codigoCiap.`in`(ciapCodigos)
        else if (cid10Codigos.isNotEmpty()) codigoCid10.`in`(cid10Codigos)
        else null
}
