package br.ufsc.bridge.pec.model.inep;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Inep {

	@Id
	private Long id;
}
