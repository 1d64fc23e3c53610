/*
 * Loads display data for one lotação, namely its CBO name, unidade de saúde name and equipe INE,
 * directly into a LotacaoEquipeCboUbsDto.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.command;

import br.ufsc.bridge.pec.backend.module.lotacao.model.LotacaoEquipeCboUbsDto;
import br.ufsc.bridge.pec.backend.module.lotacao.model.MLotacaoEquipeCboUbsDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.cbo.q4.QCbo;
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe;
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao;
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude;
import br.ufsc.bridge.querydsl.selection.Select;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class LotacaoLoadEquipeCboUbsQuery {

    private final DAO dao;

    public LotacaoEquipeCboUbsDto execute(Long lotacaoId) {

        MLotacaoEquipeCboUbsDto meta = MLotacaoEquipeCboUbsDto.meta;
        // Each as call binds a query column to a DTO field described by the meta object, which
        // keeps the select list and the DTO shape in step. A new field needs both a meta entry and
        // a binding here.
        Select<LotacaoEquipeCboUbsDto> select = new Select<>(LotacaoEquipeCboUbsDto.class);
        select.as(QCbo.cbo.nome, meta.cboNome);
        select.as(QUnidadeSaude.unidadeSaude.nome, meta.ubsNome);
        select.as(QEquipe.equipe.ine, meta.equipeIne);


        // Left joins keep the row when a relation is missing, so a lotação without an equipe still
        // returns, with a null equipeIne. An unknown lotacaoId yields null.
        return dao.queryFactory().select(select).from(QLotacao.lotacao)
                .leftJoin(QCbo.cbo).on(QLotacao.lotacao.cbo().id.eq(QCbo.cbo.id))
                .leftJoin(QEquipe.equipe).on(QLotacao.lotacao.equipe().id.eq(QEquipe.equipe.id))
                .leftJoin(QUnidadeSaude.unidadeSaude).on(QLotacao.lotacao.unidadeSaude().id.eq(QUnidadeSaude.unidadeSaude.id))
                .where(QLotacao.lotacao.id.eq(lotacaoId)).fetchOne();
    }

}
