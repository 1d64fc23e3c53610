/*
 * Wraps the possuiFCDT getter of ImpressaoAcompanhamentoCidadaosVinculadosDto as a property
 * reference, and the signature's Z marks a primitive boolean getter.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.ImpressaoAcompanhamentoCidadaosVinculadosDto
import kotlin.jvm.internal.PropertyReference1Impl

object PossuiFcdtProperty : PropertyReference1Impl(
    ImpressaoAcompanhamentoCidadaosVinculadosDto::class.java,
    "possuiFCDT",
    "getPossuiFCDT()Z",
    0
) {
    /**
     * Because get returns Any?, the primitive boolean comes back boxed as a Boolean.
     */
    override fun get(receiver: Any?): Any? = (receiver as ImpressaoAcompanhamentoCidadaosVinculadosDto).possuiFCDT
}
