/*
 * Maps CID-10 and CIAP-2 codes to the SDC's problems and conditions, checks that no code belongs
 * to two conditions, and wraps a fixed event as a builder.
 */
package br.ufsc.bridge.pec.backend.module.sdc.utils

import br.ufsc.bridge.pec.backend.module.sdc.model.EventoSdc
import br.ufsc.bridge.pec.backend.module.sdc.model.EventoSdcBuilder
import br.ufsc.bridge.pec.backend.module.sdc.model.IdentitySdcBuilder
import br.ufsc.bridge.pec.backend.module.sdc.regras.model.ProblemaCondicaoSdc

object SdcUtil {

    /**
     * Each CID-10 and each CIAP-2 code may stand in one condition only, or a registered code would
     * map to two conditions. Throws naming the repeated codes.
     */
    fun validarCodigosUnicos(cids10: Sequence<Set<String>>, ciaps2: Sequence<Set<String>>) {
        // Repeats are counted within each code system separately, so a code that appears once
        // among the CID-10 codes and once among the CIAP-2 codes is not a repeat.
        val repetidos = codigosRepetidos(cids10) + codigosRepetidos(ciaps2)
        check(repetidos.isEmpty()) { "Códigos repetidos nos problemas e condições do SDC: $repetidos" }
    }

    /**
     * Counts each code over all the sets, e.g. {A, B} and {B, C} give [B].
     */
    private fun codigosRepetidos(codigos: Sequence<Set<String>>): List<String> =
        codigos.flatten().groupingBy { it }.eachCount().filterValues { it > 1 }.keys.toList()

    /**
     * Built once, on first use. toMap keeps the last condition for a repeated code, so the lookup
     * is unambiguous only when validarCodigosUnicos passes.
     */
    private val porCid10 by lazy { ProblemaCondicaoSdc.entries.flatMap { p -> p.cids10.map { it to p } }.toMap() }
    private val porCiap2 by lazy { ProblemaCondicaoSdc.entries.flatMap { p -> p.ciaps2.map { it to p } }.toMap() }

    /**
     * The condition of a CID-10 code, or else of a CIAP-2 code; null when neither is known to the SDC.
     */
    fun getProblemaCondicao(cid10: String?, ciap2: String?): ProblemaCondicaoSdc? =
        cid10?.let { porCid10[it] } ?: ciap2?.let { porCiap2[it] }
}

/**
 * A builder that always gives this event, for events that don't depend on the input.
 */
fun EventoSdc.toBuilder(): EventoSdcBuilder = IdentitySdcBuilder(this)
