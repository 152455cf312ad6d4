package core.common.app.model;

import java.io.Serializable;

public class RecommendApp implements Serializable {
}
