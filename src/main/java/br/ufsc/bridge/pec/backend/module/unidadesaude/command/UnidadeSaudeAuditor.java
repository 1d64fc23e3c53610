/*
 * Writes an audit event when a service type is switched on or off for a health unit, reading the
 * service type's name to build the message.
 */
package br.ufsc.bridge.pec.backend.module.unidadesaude.command;

import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto;
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum;
import br.ufsc.bridge.pec.model.tiposervico.q4.QTipoServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UnidadeSaudeAuditor {

    @Autowired
    private AuditoriaService auditoriaService;

    @Autowired
    private DAO dao;

    /**
     * The event is an ACAO on a UNIDADE_SAUDE record identified by the unit id, which must not be
     * null; for example, ativar=true with a type named Vacina gives "Ativação do tipo de serviço
     * Vacina."
     */
    public void audit(boolean ativar, Long idTipoServico, Long idUnidadeSaude) {
        auditoriaService.audit(AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.ACAO)
                .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.UNIDADE_SAUDE)
                .codigoRegistroAfetado(idUnidadeSaude.toString())
                .detalhes((ativar ? "Ativação" : "Desativação") + " do tipo de serviço " + loadNomeTipoServico(idTipoServico) + ".")
                .build());
    }

    /**
     * Returns null when no service type has this id, and the audit text then reads "null" in place
     * of a name.
     */
    protected String loadNomeTipoServico(Long idTipoServico) {
        return dao.queryFactory()
                .select(QTipoServico.tipoServico.nome)
                .from(QTipoServico.tipoServico)
                .where(QTipoServico.tipoServico.id.eq(idTipoServico))
                .fetchOne();
    }
}
