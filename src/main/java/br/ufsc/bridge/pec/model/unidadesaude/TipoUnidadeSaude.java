package br.ufsc.bridge.pec.model.unidadesaude;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TipoUnidadeSaude {

	@Id
	private Long id;

	private Long codigoMs;

	private String descricao;
}
