/*
 * Wraps the telefoneSemMask getter of ImpressaoAcompanhamentoCidadaosVinculadosDto as a reusable
 * one-receiver property reference object.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.ImpressaoAcompanhamentoCidadaosVinculadosDto
import kotlin.jvm.internal.PropertyReference1Impl

object TelefoneSemMaskProperty : PropertyReference1Impl(
    ImpressaoAcompanhamentoCidadaosVinculadosDto::class.java,
    "telefoneSemMask",
    "getTelefoneSemMask()Ljava/lang/String;",
    0
) {
    /**
     * Reads the phone string as the DTO holds it, and a receiver of any other type fails the cast.
     */
    override fun get(receiver: Any?): Any? = (receiver as ImpressaoAcompanhamentoCidadaosVinculadosDto).telefoneSemMask
}
