/*
 * Converts microarea values in both directions. convertMicroarea is for values read out to the
 * client. undoConvertMicroareas is for filter values sent back in, so they can match what is
 * stored.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.common

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.MICROAREA_NAO_INFORMADA_STR
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.MICROAREA_NAO_INFORMADA_VALUES

/**
 * The microarea as the client sees it: a missing one (null, empty or "--") is shown as "--", and choosing "--" in a
 * filter stands for every stored form of a missing microarea.
 */
object AcompanhamentoCidadaosVinculadosConverter {

    /**
     * A real microarea such as "03" passes through unchanged.
     */
    fun convertMicroarea(microarea: String?): String =
        if (microarea == null || microarea in MICROAREA_NAO_INFORMADA_VALUES) MICROAREA_NAO_INFORMADA_STR else microarea

    /**
     * A null list stays null and order is kept, so a list of "01" followed by the label becomes
     * "01" followed by every not-informed value.
     */
    fun undoConvertMicroareas(microareas: List<String>?): List<String>? =
        microareas?.flatMap { if (it == MICROAREA_NAO_INFORMADA_STR) MICROAREA_NAO_INFORMADA_VALUES.toList() else listOf(it) }
}
