/*
 * Builds the print input from the record's citizen and hands it, with the user, to OldPecService.
 * The lookup runs in a read-only transaction.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentopuericultura.service

import br.gov.bradebex.esus.model.res.Prontuario
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAcompanhamentoPuericulturaDto
import br.ufsc.bridge.pec.backend.module.acompanhamentopuericultura.model.ImpressaoAcompanhamentoPuericulturaInput
import br.ufsc.bridge.pec.backend.module.oldpec.service.OldPecService
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The print of the child's follow-up: the child of the record, printed by the legacy host program.
 */
@Service
class AcompanhamentoPuericulturaService(
    private val dao: DAO,
    private val oldPecService: OldPecService,
) {

    @Transactional(readOnly = true)
    fun imprimir(input: ImpressaoAcompanhamentoPuericulturaInput, userPrincipal: UserPrincipal): ByteArray {
        // A missing record and a record without a citizen both end in EntityNotFoundException,
        // before any print is requested.
        val cidadao = dao.find(Prontuario::class.java, input.prontuarioId)?.cidadao ?: throw EntityNotFoundException()
        // Only the record id and the citizen's id, sex and birth date are passed on to the print.
        val dto = ImpressaoAcompanhamentoPuericulturaDto(
            prontuarioId = input.prontuarioId,
            cidadaoId = cidadao.id,
            sexo = cidadao.sexo,
            dataNascimentoCidadao = cidadao.dataNascimento,
        )
        // The bytes come back from OldPecService untouched.
        return oldPecService.imprimirAcompanhamentoPuericultura(dto, userPrincipal)
    }
}
