/*
 * Records an inactivation audit event for one property item, attributed to the given user. audit
 * builds the event with the fixed type INATIVACAO and the affected-record type IMOVEL, uses the
 * dto's id as the affected record code, and fills the details from getAuditoriaDetalhes. It then
 * hands the event and the principal to AuditoriaService.
 */
package br.ufsc.bridge.pec.backend.module.territorio.auditor

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.DetalhesAuditoriaEventoBuilder
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.integration.model.territorio.AuditoriaTerritorioItemDto
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum
import org.springframework.stereotype.Component

@Component
class InativarImovelAuditor(private val auditoriaService: AuditoriaService) {

    /**
     * Each call sends exactly one event, so a batch of items needs one call per item.
     */
    fun audit(auditoriaDto: AuditoriaTerritorioItemDto, userPrincipal: UserPrincipal) {

        auditoriaService.audit(
            AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.INATIVACAO)
                .tipoRegistroAfetado(
                    AuditoriaEventosTipoRegistroAfetadoEnum.IMOVEL
                ).codigoRegistroAfetado(auditoriaDto.id)
                .detalhes(getAuditoriaDetalhes(auditoriaDto))
                .build(), userPrincipal
        )
    }

    /**
     * The first line of the text is the same for every item. Only the uuidDadoTransp of the
     * generated form differs, inserted through the %s slot.
     */
    fun getAuditoriaDetalhes(auditoriaDto: AuditoriaTerritorioItemDto): String {
        return DetalhesAuditoriaEventoBuilder().appendLine("Inativação de cadastros de imóveis em lote, com geração de ficha automática.")
            .appendFormat("UUID da Ficha de Cadastro Domiciliar gerada: %s.\n", auditoriaDto.uuidDadoTransp)
            .toString()
    }
}
