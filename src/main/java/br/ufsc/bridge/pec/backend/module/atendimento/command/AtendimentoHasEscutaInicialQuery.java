/*
 * Reports whether an atendimento already has a professional attendance of the ESCUTA_INICIAL type
 * with status id 2. It counts the matching rows and returns true when the count is above zero.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command;

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional;
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum;
import br.ufsc.bridge.pec.data.DAO;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@AllArgsConstructor
@Component
public class AtendimentoHasEscutaInicialQuery {
    private final DAO dao;

    public boolean execute(Long atendimentoId) {
        // The chained where calls are combined with AND. An unknown atendimento id matches no rows
        // and gives false.
        return dao.queryFactory()
                .selectFrom(QAtendimentoProfissional.atendimentoProfissional)
                .where(QAtendimentoProfissional.atendimentoProfissional.atendimento().id.eq(atendimentoId))
                .where(QAtendimentoProfissional.atendimentoProfissional.tipoAtendimentoProfissional().id.eq(TipoAtendimentoProfissionalEnum.ESCUTA_INICIAL.getId()))
                .where(QAtendimentoProfissional.atendimentoProfissional.statusAtendimentoProfissional().id.eq(2L))
                .fetchCount() > 0L;
    }
}
