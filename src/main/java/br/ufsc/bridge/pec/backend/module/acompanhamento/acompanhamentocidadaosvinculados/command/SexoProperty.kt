/*
 * Wraps the sexo getter of ImpressaoAcompanhamentoCidadaosVinculadosDto as a one-receiver property
 * reference, whose signature names a getter returning the Sexo enum.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.ImpressaoAcompanhamentoCidadaosVinculadosDto
import kotlin.jvm.internal.PropertyReference1Impl

object SexoProperty : PropertyReference1Impl(
    ImpressaoAcompanhamentoCidadaosVinculadosDto::class.java,
    "sexo",
    "getSexo()Lbr/ufsc/bridge/pec/model/enums/Sexo;",
    0
) {
    /**
     * Returns the enum as stored, and a receiver that is not that DTO fails the cast.
     */
    override fun get(receiver: Any?): Any? = (receiver as ImpressaoAcompanhamentoCidadaosVinculadosDto).sexo
}
