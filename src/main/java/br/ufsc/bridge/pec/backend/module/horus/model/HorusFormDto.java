/*
 * Form data for Horus settings: the chosen health unit and whether it is the default, a flag that
 * starts as false rather than null.
 */
package br.ufsc.bridge.pec.backend.module.horus.model;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Metafy
@NoArgsConstructor
public class HorusFormDto implements Serializable {

    private static final long serialVersionUID = 137006336200086670L;

    private UnidadeSaude unidadeSaude;

    private Boolean unidadePadrao = false;
}
