/*
 * Saves an imported lotação from a form, updating the existing record when the form has an id and
 * creating a new one otherwise.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.backend.module.cnes.model.form.LotacaoCnesFormDto;
import br.ufsc.bridge.pec.backend.module.lotacao.util.LotacaoUtil;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.cbo.Cbo;
import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;
import br.ufsc.bridge.pec.model.profissional.Profissional;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LotacaoCnesFormSave {

    private final DAO dao;

    @Autowired
    public LotacaoCnesFormSave(final DAO dao) {
        this.dao = dao;
    }

    public Lotacao execute(LotacaoCnesFormDto form) {

        final Lotacao lotacao;

        if (form.getId() != null) {

            lotacao = dao.find(Lotacao.class, form.getId());

        } else {

            lotacao = new Lotacao();

        }

        // Every save reactivates the record and clears its deactivation date, whatever state it
        // was in before.
        lotacao.setAtivo(true);
        lotacao.setDataDesativacao(null);
        lotacao.setProfissional(dao.getReference(Profissional.class, form.getProfissionalId()));
        lotacao.setUnidadeSaude(dao.getReference(UnidadeSaude.class, form.getUnidadeSaudeId()));

        // With no equipe id the team is left untouched, so an edited record keeps its previous
        // team instead of having it cleared.
        if (form.getEquipeId() != null) {
            lotacao.setEquipe(dao.getReference(Equipe.class, form.getEquipeId()));
        }

        lotacao.setCbo(dao.getReference(Cbo.class, form.getCboId()));
        // The unique code combines the professional, unit, team and CBO ids, where the team id may
        // be null. The record is also flagged as imported and set to update the profile.
        lotacao.setCodigoUnico(LotacaoUtil.createCodigoUnico(form.getProfissionalId(), form.getUnidadeSaudeId(), form.getEquipeId(), form.getCboId()));
        lotacao.setImportada(true);
        lotacao.setAtualizaPerfil(true);

        dao.persist(lotacao);

        return lotacao;

    }

}
