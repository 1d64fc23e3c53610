/*
 * Wraps the cns getter of ImpressaoAcompanhamentoCidadaosVinculadosDto as a reusable one-receiver
 * property reference object.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.ImpressaoAcompanhamentoCidadaosVinculadosDto
import kotlin.jvm.internal.PropertyReference1Impl

object CnsProperty : PropertyReference1Impl(
    ImpressaoAcompanhamentoCidadaosVinculadosDto::class.java,
    "cns",
    "getCns()Ljava/lang/String;",
    0
) {
    /**
     * Reads cns directly, so a null or differently typed receiver makes the cast throw.
     */
    override fun get(receiver: Any?): Any? = (receiver as ImpressaoAcompanhamentoCidadaosVinculadosDto).cns
}
