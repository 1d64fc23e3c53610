/*
 * Decides whether a lotação is eligible for online scheduling by loading, in one joined query, its
 * ativo and importada flags, its team type description and its lotação-level agenda configuration
 * id, then requiring every one of them to pass.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.agenda.configuracao.TipoConfiguracaoAgendaEnum;
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgenda;
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe;
import br.ufsc.bridge.pec.model.equipe.q4.QTipoEquipe;
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao;

import com.querydsl.core.Tuple;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class LotacaoElegivelAgendaOnlineQuery {

    private final DAO dao;

    public Boolean execute(Long idLotacao) {

        // Inner joins drop the row when the lotação has no equipe, no tipoEquipe or no agenda
        // configuration of type LOTACAO, so any of those gaps ends in false below. fetchOne throws
        // if more than one configuration row matches.
        Tuple lotacaoElegivelTuple = dao.queryFactory()
                .from(QConfiguracaoAgenda.configuracaoAgenda)
                .select(QLotacao.lotacao.ativo
                        , QLotacao.lotacao.importada
                        , QTipoEquipe.tipoEquipe.descricao
                        , QConfiguracaoAgenda.configuracaoAgenda.id)
                .innerJoin(QLotacao.lotacao).on(QConfiguracaoAgenda.configuracaoAgenda.coEntidadeConfigurada.eq(QLotacao.lotacao.id))
                .innerJoin(QLotacao.lotacao.equipe(), QEquipe.equipe)
                .innerJoin(QEquipe.equipe.tipoEquipe(), QTipoEquipe.tipoEquipe)
                .where(QConfiguracaoAgenda.configuracaoAgenda.tipoConfiguracaoAgenda().id.eq(TipoConfiguracaoAgendaEnum.LOTACAO.getId()))
                .where(QLotacao.lotacao.id.eq(idLotacao)).fetchOne();

        // No row means either no lotação with this id or one that lacks a required join.
        if (lotacaoElegivelTuple == null) {
            return false;
        }

        // Both flags must be true, so a lotação that is active but not importada fails.
        boolean isLotacaoValida = ((Boolean) lotacaoElegivelTuple.get(QLotacao.lotacao.ativo)).equals(true) && ((Boolean) lotacaoElegivelTuple.get(QLotacao.lotacao.importada)).equals(true);
        // Only a team type whose descricao is exactly "AB" passes, and the comparison is
        // case-sensitive.
        boolean isEquipeValida = lotacaoElegivelTuple.get(QTipoEquipe.tipoEquipe.descricao) != null && "AB".equals(lotacaoElegivelTuple.get(QTipoEquipe.tipoEquipe.descricao)) ;

        return isLotacaoValida && isEquipeValida && lotacaoElegivelTuple.get(QConfiguracaoAgenda.configuracaoAgenda.id) != null;
    }
}
