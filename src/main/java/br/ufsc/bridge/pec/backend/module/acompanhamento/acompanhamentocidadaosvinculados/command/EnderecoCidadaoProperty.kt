/*
 * Wraps the enderecoCidadao getter of ImpressaoAcompanhamentoCidadaosVinculadosDto as a
 * one-receiver property reference, whose signature string names a getter returning
 * EnderecoCidadao.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.ImpressaoAcompanhamentoCidadaosVinculadosDto
import kotlin.jvm.internal.PropertyReference1Impl

object EnderecoCidadaoProperty : PropertyReference1Impl(
    ImpressaoAcompanhamentoCidadaosVinculadosDto::class.java,
    "enderecoCidadao",
    "getEnderecoCidadao()Lbr/ufsc/bridge/pec/model/acompanhamentocidadaosvinculados/endereco/EnderecoCidadao;",
    0
) {
    /**
     * Returns the address object as stored, and any receiver that is not that DTO fails the cast.
     */
    override fun get(receiver: Any?): Any? = (receiver as ImpressaoAcompanhamentoCidadaosVinculadosDto).enderecoCidadao
}
