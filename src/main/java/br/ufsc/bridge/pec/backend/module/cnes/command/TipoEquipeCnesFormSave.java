/*
 * Always creates and persists a new team type from a form. It never looks up an existing one.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.backend.module.cnes.model.form.TipoEquipeFormDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.equipe.TipoEquipe;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TipoEquipeCnesFormSave {

    @Autowired
    private DAO dao;

    public TipoEquipe execute(final TipoEquipeFormDto form) {
        final TipoEquipe tipoEquipe = new TipoEquipe();
        tipoEquipe.setSigla(form.getSigla());
        // The filter columns hold lower-cased copies of the sigla and name. StringUtils.lowerCase
        // returns null for null input, so missing values stay null.
        tipoEquipe.setSiglaFiltro(StringUtils.lowerCase(form.getSigla()));
        tipoEquipe.setNome(form.getNome());
        tipoEquipe.setNomeFiltro(StringUtils.lowerCase(form.getNome()));
        tipoEquipe.setCodigoMs(form.getCodigoMs());
        tipoEquipe.setDescricao(form.getDescricao());
        dao.persist(tipoEquipe);
        return tipoEquipe;
    }

}
