package br.ufsc.bridge.pec.model.ad;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AtencaoDomiciliarModalidade {

	@Id
	private Long id;

	private String tipoADModalidade;
}
