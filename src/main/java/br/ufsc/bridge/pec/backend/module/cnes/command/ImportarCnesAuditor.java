/*
 * Records an ACAO audit event for a CNES import, identifying the municipality by the IBGE code
 * stored on its Localidade.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto;
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum;
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@RequiredArgsConstructor
@Component
public class ImportarCnesAuditor {

    private final AuditoriaService auditoriaService;
    private final DAO dao;

    public void audit(Long municipioId, UserPrincipal principal) {

        // Selects only the ibge column of the Localidade with the given id, so for code X the
        // detail reads "Importação do CNES do município X.".
        String ibge = dao.queryFactory().query()
                .select(QLocalidade.localidade.ibge)
                .from(QLocalidade.localidade)
                .where(QLocalidade.localidade.id.eq(municipioId))
                .fetchOne();

        auditoriaService.audit(buildAuditDto(ibge), principal);

    }

    /**
     * Static, so the detail text can be built without a database lookup; only the type and the
     * detail are set on the builder.
     */
    protected static AuditoriaEventoDto buildAuditDto(String ibge) {

        return AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.ACAO)
                .detalhes("Importação do CNES do município " + ibge + ".")
                .build();

    }

}
