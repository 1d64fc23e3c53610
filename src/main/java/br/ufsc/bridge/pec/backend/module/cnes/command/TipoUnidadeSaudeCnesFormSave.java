/*
 * Creates or updates a health-unit tipo from a CNES form and writes the entity id back into the
 * form.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.backend.module.cnes.model.TipoUnidadeSaudeCnesFormDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.unidadesaude.TipoUnidadeSaude;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TipoUnidadeSaudeCnesFormSave {

    @Autowired
    private DAO dao;

    public TipoUnidadeSaudeCnesFormDto execute(TipoUnidadeSaudeCnesFormDto form) {
        final TipoUnidadeSaude tipoUnidadeSaude;
        // An existing tipo keeps its MS code; only a new one takes the code from the form.
        if (form.getId() != null) {
            tipoUnidadeSaude = dao.safeFind(TipoUnidadeSaude.class, form.getId());
        } else {
            tipoUnidadeSaude = new TipoUnidadeSaude();
            tipoUnidadeSaude.setCodigoMs(form.getCodigoMs());
        }
        // Unlike the subtype save, the description is always overwritten, even when the form's
        // value is blank or null.
        tipoUnidadeSaude.setDescricao(form.getDescricao());
        dao.persist(tipoUnidadeSaude);
        form.setId(tipoUnidadeSaude.getId());
        return form;
    }
}
