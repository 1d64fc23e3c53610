/*
 * Gives the HL7 code for a few professional CBO groups; every other group has none.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.model

import br.ufsc.bridge.pec.backend.common.cbo.GrupoCboMapping

object CboHl7RepmEnum {

    private val map: Map<GrupoCboMapping, String> = mapOf(
        GrupoCboMapping.ENFERMEIRO to "RN",
        GrupoCboMapping.FARMACEUTICO to "RPH",
        GrupoCboMapping.MEDICO to "MD",
        GrupoCboMapping.NUTRICIONISTA to "LN",
        GrupoCboMapping.CIRURGIAO_DENTISTA to "DDS"
    )

    val pairs = map.toList()

    /**
     * A null or unmapped group yields null, so callers must handle a missing code.
     */
    fun codigoHl7(cbo: GrupoCboMapping?): String? = map[cbo]

}
