/*
 * Creates or updates a health-unit subtype from a CNES form and writes the resulting entity id
 * back into the form.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.backend.module.cnes.model.SubtipoUnidadeSaudeCnesFormDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.unidadesaude.SubtipoUnidadeSaude;
import br.ufsc.bridge.pec.model.unidadesaude.TipoUnidadeSaude;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SubtipoUnidadeSaudeCnesFormSave {

    @Autowired
    private DAO dao;

    public SubtipoUnidadeSaudeCnesFormDto execute(SubtipoUnidadeSaudeCnesFormDto form) {
        final SubtipoUnidadeSaude subtipoUnidadeSaude;
        if (form.getId() != null) {
            subtipoUnidadeSaude = dao.safeFind(SubtipoUnidadeSaude.class, form.getId());
        } else {
            // Only a reference is needed to link the tipo, but reading its description to use as
            // the default loads the entity.
            final TipoUnidadeSaude tipoUnidadeSaude = dao.getReference(TipoUnidadeSaude.class, form.getTipo());
            subtipoUnidadeSaude = new SubtipoUnidadeSaude();
            subtipoUnidadeSaude.setTipoUnidadeSaude(tipoUnidadeSaude);
            subtipoUnidadeSaude.setCodigoMs(form.getCodigoMs());
            subtipoUnidadeSaude.setDescricao(tipoUnidadeSaude.getDescricao());
        }
        // A blank form description keeps the existing one, or the tipo's description for a new
        // subtype.
        if (!StringUtils.isBlank(form.getDescricao())) {
            subtipoUnidadeSaude.setDescricao(form.getDescricao());
        }
        dao.persist(subtipoUnidadeSaude);
        // Callers read the id back from the returned form to update their caches.
        form.setId(subtipoUnidadeSaude.getId());
        return form;
    }
}
